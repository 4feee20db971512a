package com.lanretro.sepm.server.module.common.data.configobject;

import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 可传送对像的基本接口
 */
public interface Transportable {
	/**
	 * 从空某XML格式的数据中恢复对像本身，没有考虑数据类型的匹配.
	 * 如果遇上例如输入的XML节点的名称写错或，或者子节点写错，这个方法无法处理.
	 * 而SchemaXXXX类对像在恢复时，需要处理复杂的数据和类型关系，如果遇上这些异常和错误
	 * 该方法无法处理.
	 * @param rootEle Element 数据XML节点的根节点

	 * @throws ValidationException 如果XML数据错误，或数据异常.
	 */
	void importFromElement(Element rootEle) throws ValidationException;

	/**
	 * 将对像转换为特定的XML形式.
	 * 
	 * @param doc Document 用来生成所需XML对像的接口
	 * @return Element 传入XML接口，并传回令对像转成的XML形式
	 * @throws ValidationException 返回出错或异常
	 */
	Element exportToElement(Document doc) throws ValidationException;

	/**
	 * 为对像复制属性
	 * @param attributes Attributes 属性包
	 */
	void initByAttributes(Attributes attributes) throws SAXException;

	/**
	 * 在对像集成关系中，所及的子对像
	 * @param sonObject AbstractSchema 子对像
	 */
	void placeSonObject(AbstractSchema sonObject) throws SAXException;

	/**
	 * 成功建立后对像的检查
	 */
	void checkIntegrity() throws SAXException;

	/**
	 * 处理该对象XML元素中的文本内容
	 * 
	 * @param text
	 *            元素的文本内容
	 */
	void putTextContent(String text) throws SAXException;

	/**
	 * 将对像的内容写到指定的输出流上
	 * @param output OutputStream 传入指定的输出流
	 */
	void doSerialize(OutputStream output) throws ValidationException;

	/**
	 * 将对像的内容写到指定的输出流上
	 * @param output OutputStream 指定的输出流
	 * @param suppressSelf boolean 是否压制自己，即不显示自己
	 */
	void doSerialize(OutputStream output, boolean suppressSelf)
			throws ValidationException;

	/**
	 * 获取一个与当前对像相等的对像副本
	 * @return Object 返回所请求的对像copy
	 */
	Object clone();

	/**
	 * 对像是否等
	 * @param obj Object 另一个对像
	 * @return boolean 相等返回true，否则为false.
	 */
	boolean equals(Object obj);

	/**
	 * 将该对象下的所有下挂属性都无法改变
	 */
	void setReadonly();
}
