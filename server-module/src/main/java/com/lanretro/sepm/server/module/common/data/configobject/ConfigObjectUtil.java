/*
 * Static helpers for comparing configuration trees and finding their newest timestamp. isEqualObj
 * dispatches by type: schema objects go to a reflective comparison of getter values plus children,
 * Vectors are compared element by element, and anything else falls back to equals, with each
 * branch calling back into isEqualObj for nested values. getLatestT walks a ConfigObject tree,
 * parsing UnknownContent payloads as XML so their nested objects count too.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

//--------------------------------------------------------------------------------------------------
public class ConfigObjectUtil {
	private static Logger logger = LoggerFactory.getLogger(ConfigObjectUtil.class.getName());

  /**
   * Objects of different classes are never equal here even if their equals would say so; two nulls
   * count as equal.
   */
  public static boolean isEqual(Object obj1, Object obj2){ 
    if(obj1 == obj2){
      return true;
    }else if(obj1 != null && obj2 != null){ 
      if(!obj1.getClass().equals(obj2.getClass())){ 
        return false; 
      }else{
        return obj1.equals(obj2); 
      } 
    }else{ 
      return false;
    }
  }

	public static boolean isEqualObj(Object obj1, Object obj2) {
		if(obj1 == obj2){
			return true;
		}else if (obj1 == null || obj2 == null){
			return false;
		}else if (!obj1.getClass().equals(obj2.getClass())){
			return false;
		}else if (obj1 instanceof AbstractSchema){
			return isEqualSchemaObj((AbstractSchema)obj1, (AbstractSchema)obj2);
		}else if (obj1 instanceof Vector){
			return isEqualVector((Vector)obj1, (Vector)obj2);
		}else{
			return obj1.equals(obj2);
		}
	}
	
  /**
   * Seeds the search with -1 so any real _t wins; for example root 100 with children 250 and 90
   * yields 250.
   */
  public static long getLatestT(ConfigObject cObj){
    return getLatestT(cObj, -1);
  }
  
  private static long getLatestT(ConfigObject cObj, long thisT){
    long newT = cObj.getT();
    if(thisT > newT){
      newT = thisT;
    }
    // UnknownContent is parsed from its stored bytes and searched instead of its children; a parse
    // failure is logged and only this node's own _t counts for that branch.
    if(cObj instanceof UnknownContent){
      UnknownContent unknown = (UnknownContent)cObj;
      try{
        ConfigObject subObj = (ConfigObject)AbstractSchema.readXML(unknown.getContent());
        newT = getLatestT(subObj,newT);
      }catch(Exception e){
        logger.error(e.getMessage());
      }
    }else{
      for(Object o : cObj.getChildren()){
        ConfigObject childObj = (ConfigObject)o;
        newT = getLatestT(childObj,newT);
      }
    }
    return newT;
  }

	/**
	 * Only fields declared on the concrete class are visited, not inherited ones. A field name
	 * such as "name" is looked up as getName, then getOptName; fields with neither are skipped,
	 * and getDefName supplies a value when the getter returns null.
	 */
	private static boolean isEqualSchemaObj(AbstractSchema obj1, AbstractSchema obj2) {
		Class<? extends AbstractSchema> cls = obj1.getClass();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			String fieldName = makeFirstCharUpper(field.getName());
			Method get = getGetMethod(cls, fieldName);
			if (get == null) {
				get = getGetOptMethod(cls, fieldName);
			}
			if (get == null) {
				continue;
			} else {
				Method getDef = getGetDefMethod(cls, fieldName);
				Object value1 = getFieldValue(get, getDef, obj1);
				Object value2 = getFieldValue(get, getDef, obj2);

				// String values are normalized so line-ending differences do not count: null
				// becomes "" and "a\r\nb\rc" becomes "a\nb\nc".
				if (field.getType().equals(String.class)) {
					value1 = prepareString((String) value1);
					value2 = prepareString((String) value2);
				}
				// UnknownContent bytes are parsed so their content is compared as schema objects;
				// if parsing fails the raw bytes are compared.
				if ("content".equalsIgnoreCase(field.getName()) && cls.equals(UnknownContent.class)) {
					value1 = parseUnknownContent((byte[]) value1);
					value2 = parseUnknownContent((byte[]) value2);
				}

				if (!isEqualObj(value1, value2)) {
					return false;
				}
			}// if-else get=null
		}// for

		// After the fields match, children are compared in order, so the same children in another
		// order are not equal.
		Vector<Transportable> v_this = obj1.getChildren();
		Vector<Transportable> v_that = obj2.getChildren();
		if (!isEqualVector(v_this, v_that)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the parsed schema object, or the original bytes, possibly null, when reading fails.
	 */
	private static Object parseUnknownContent(byte[] buf) {
		if (buf != null) {
			try {
				return AbstractSchema.readXML(buf);
			} catch (SAXException e) {
				return buf;
			} catch (IOException e) {
				return buf;
			} catch (ValidationException e) {
				return buf;
			}
		}
		return buf;
	}

	private static String prepareString(String value) {
		if (value != null) {
			return value.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
		}
		return "";
	}

	/**
	 * Reflection failures are swallowed and yield null, which then compares equal to another null.
	 */
	private static Object getFieldValue(Method get, Method getDef, Object obj) {
		Object value = null;
		try {
			value = get.invoke(obj);
			if (value == null && getDef != null) {
				value = getDef.invoke(obj);
			}
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		return value;
	}

	/**
	 * Capitalizes only the first letter, turning "content" into "Content"; a blank name gives "".
	 */
	private static String makeFirstCharUpper(String fieldName) {
		if (StringUtils.isBlank(fieldName)) {
			return "";
		} else {
			return fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		}
	}

	/**
	 * getMethod finds public methods only, including inherited ones; a missing or inaccessible
	 * getter yields null.
	 */
	private static Method getGetMethod(Class<? extends AbstractSchema> cls, String fieldName) {
		String methodName = "get" + fieldName;
		try {
			return cls.getMethod(methodName);
		} catch (SecurityException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private static Method getGetOptMethod(Class<? extends AbstractSchema> cls, String fieldName) {
		String methodName = "getOpt" + fieldName;
		try {
			return cls.getMethod(methodName, (Class<?>[]) null);
		} catch (SecurityException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private static Method getGetDefMethod(Class<? extends AbstractSchema> cls, String fieldName) {
		String methodName = "getDef" + fieldName;
		try {
			return cls.getMethod(methodName, (Class<?>[]) null);
		} catch (SecurityException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Vectors of different length are unequal; otherwise elements are paired by index and compared
	 * with isEqualObj.
	 */
	private static boolean isEqualVector(Vector<?> obj1, Vector<?> obj2) {
		if (obj1.size() != obj2.size()) {
			return false;
		} else {
			for (int i = 0; i < obj1.size(); i++) {
				Object group1 = obj1.get(i);
				Object group2 = obj2.get(i);
				if (!isEqualObj(group1, group2)) {
					return false;
				}
			}
		}
		return true;
	}

}
