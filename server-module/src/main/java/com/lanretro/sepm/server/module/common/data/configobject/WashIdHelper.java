/*
 * Gives a configuration object tree fresh GUID ids while keeping ObjReference targets pointing at
 * the renamed objects. washIdList creates one old-to-new id map that the recursive washId shares
 * across every visited object. Each visit renames the object reflectively, retargets a reference
 * (renaming its target first if needed), then recurses into the children.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 批量对象污化Id的辅助类(TopLevelObject)
 */
public class WashIdHelper {
	private static final Logger logger = LoggerFactory.getLogger(WashIdHelper.class.getName());

	/**
	 * 将topConfigObject的Id或子对象的Id以及引用的对象的Id污化,并将原来的类型为String的Id和污化后的Id映射写入changedIdMap中
	 * 
	 * @param primaryConfigObject
	 *            要污化的配置对象
	 * @param configObjectMap
	 *            所有父对象/子对象到配置对象的映射(id->configobject)，用于在污化引用对象的时候查找被引用对象
	 * @return changedIdMap 类型为String的Id到污化后的Id的映射
	 */
	public static Map<String, String> washIdList(
			ConfigObject primaryConfigObject,
			Map<String, AbstractSchema> configObjectMap) {
		Map<String, String> changedIdMap = new HashMap<String, String>();
		washId(primaryConfigObject, configObjectMap, changedIdMap);
		return changedIdMap;
	}

	/**
	 * 将顶层对象或内含的对象的Id污化掉，如果含有一些对象的引用，就需要先污化被引用的对象的Id
	 * 
	 * @param primaryConfigObject
	 *            要污化的配置对象
	 * @param configObjectMap
	 *            所有父对象/子对象到配置对象的映射(id->configobject)，用于在污化引用对象的时候查找被引用对象
	 * @param changedIdMap 类型为String的Id到污化后的Id的映射
	 */
	private static void washId(ConfigObject primaryConfigObject,
			Map<String, AbstractSchema> configObjectMap,
			Map<String, String> changedIdMap) {

		primaryConfigObject.init();
		try {
			// Objects lacking a public getId or setId throw NoSuchMethodException, which is
			// swallowed, so they are not renamed but still get their reference and children
			// handled.
			Method method = primaryConfigObject.getClass().getMethod("getId");
			String oldID = (String) method.invoke(primaryConfigObject);
			// Stops when the id is a map key (already replaced) or a map value (already a new
			// GUID): once A becomes G, a later visit reads G and returns.
			String newID = changedIdMap.get(oldID);
			// 顶层配置对象的Id已被改掉，说明其他的顶层对象中含有此配置对象的Id，不需要重复修改
			if (newID != null || changedIdMap.containsValue(oldID))
				return;

			method = primaryConfigObject.getClass().getMethod("setId",
					String.class);
			newID = GUIDGenerator.generateGUIDAsString();
			method.invoke(primaryConfigObject, newID);
			// Recorded before the reference and child passes, so later references to this old id
			// are retargeted directly.
			changedIdMap.put(oldID, newID);
		}
		catch (NoSuchMethodException e) {
		} // 非顶层对象，没有Id成员，不需要污化
		catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}

		if (primaryConfigObject instanceof ObjReference) {
			ObjReference ref = (ObjReference) primaryConfigObject;
			String curId = ref.getTargetId();
			String newId = changedIdMap.get(curId);

			/**
			 * ObjReference先查询CurId是否已经被污化， 如果已经被污化，就直接取出污化值并设置
			 * 如果没有被污化，则查询所有包含此curId对应的对象的map.从中取出来，并对此对象污化。
			 * 
			 */
			if (newId != null) {
				ref.setTargetId(newId);
			} else {
				// Renaming the target here, before the traversal reaches it, makes its later visit
				// stop at the early return.
				TopLevelObject subObj = (TopLevelObject) configObjectMap
						.get(curId);
				if (subObj != null) {
					washId(subObj, configObjectMap, changedIdMap);
					changedIdMap.put(curId, subObj.getId());
					ref.setTargetId(subObj.getId());
				}
				else{
					// The reference then keeps its old target id.
					logger.warn("Unable to locate ObjReference's target");
				}
			}
		}

		Iterator<Transportable> ite = primaryConfigObject.getChildren()
				.iterator();
		while (ite.hasNext()) {
			washId((ConfigObject) ite.next(), configObjectMap, changedIdMap);
		}
	}
}
