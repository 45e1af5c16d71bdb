/*
 * Parses server XML with JDOM and maps it onto Java objects by reflection. getElement builds the
 * tree, resolving external entities to empty text, and returns the root or null. checkResponse
 * turns a null root into WXNetResponseException and can also reject a code other than 200.
 * setValue and parseList locate a tag with findElement and then copy each child's text into the
 * field of the same name, searched up the superclass chain and converted by the field's type.
 */
package com.melsanor.lib.util;

import com.melsanor.lib.exception.WXNetResponseException;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 服务器返回 xml 的通用解析：元素名即实体的字段名，通过反射把子元素的文本写入同名字段
 * （String、int、long、float、double、boolean 按字段类型转换）。
 */
public class XmlUtils {

	// 不解析外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// Every external entity resolves to empty input, so its content never enters the
			// parsed tree.
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * 返回 xml 的根元素；文本为空或无法解析时返回 null。
	 */
	public static Element getElement(String xmlStr) {
		if (xmlStr == null) {
			return null;
		}
		SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
		try {
			Document doc = builder.build(new StringReader(xmlStr));
			return doc.getRootElement();
		} catch (Exception e) {
			// Any parse failure is printed and turned into null, which callers treat as
			// unparseable.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 返回 {code, desc}；文本无法解析时为 {"", ""}。
	 */
	public static String[] returnStatusInfo(String xmlStr) {
		Element root = getElement(xmlStr);
		if (root == null) {
			return new String[] { "", "" };
		}
		// getChildText gives null for a missing code or desc, so an entry of the array can be
		// null.
		return new String[] { root.getChildText("code"), root.getChildText("desc") };
	}

	/**
	 * code 为 200 时返回 true，否则 false；文本无法解析时抛出 WXNetResponseException。
	 */
	public static boolean returnStatus(String xmlStr) throws WXNetResponseException {
		// The code is not checked inside checkResponse, so a missing code simply gives false.
		return "200".equals(checkResponse(xmlStr, false).getChildText("code"));
	}

	/**
	 * 把 xml 中 tag 元素（"" 表示根元素）的各子元素写入 bean 的同名字段，skip 中的元素除外。
	 */
	public static void setValue(String xmlStr, String tag, Object bean, String[] skip)
			throws WXNetResponseException {
		Element root = checkResponse(xmlStr, false);
		// A null or empty tag means the root. A tag that is not found leaves the bean untouched.
		Element element = (tag == null || tag.length() == 0) ? root : findElement(root, tag);
		if (element != null) {
			setValue(element, bean, skip);
		}
	}

	/**
	 * 解析列表：listTag 元素（xml 中第一个同名元素）下的每个 itemTag 元素生成一个 clazz 对象。
	 * 文本无法解析或 code 不是 200 时抛出 WXNetResponseException；没有 listTag 时返回空列表。
	 */
	public static <T> List<T> parseList(String xmlStr, String listTag, String itemTag,
			Class<T> clazz) throws WXNetResponseException {
		// An error code throws with desc as its message before any item is built, and a response
		// with no code passes.
		return parseList(checkResponse(xmlStr, true), listTag, itemTag, clazz);
	}

	/**
	 * 同上，从已解析的元素 parent 开始查找 listTag。
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseList(Element parent, String listTag, String itemTag,
			Class<T> clazz) throws WXNetResponseException {
		List<T> list = new ArrayList<T>();
		Element listElement = findElement(parent, listTag);
		if (listElement == null) {
			return list;
		}
		// Only direct children named itemTag count, so <list><item/><x><item/></x></list> yields
		// one object.
		List<Element> items = listElement.getChildren(itemTag);
		for (Element item : items) {
			T bean;
			try {
				bean = clazz.newInstance();
			} catch (Exception e) {
				throw new WXNetResponseException("can not create " + clazz.getName());
			}
			setValue(item, bean, null);
			list.add(bean);
		}
		return list;
	}

	/**
	 * 根元素；无法解析时抛出异常，checkCode 为 true 且 code 存在但不是 200 时也抛出（消息为 desc）。
	 */
	private static Element checkResponse(String xmlStr, boolean checkCode)
			throws WXNetResponseException {
		Element root = getElement(xmlStr);
		if (root == null) {
			throw new WXNetResponseException("net response can not be parsed");
		}
		String code = root.getChildText("code");
		if (checkCode && code != null && !"200".equals(code)) {
			throw new WXNetResponseException(root.getChildText("desc"));
		}
		return root;
	}

	/**
	 * element 自身或其后代中第一个名为 name 的元素。
	 */
	@SuppressWarnings("unchecked")
	private static Element findElement(Element element, String name) {
		if (element == null) {
			return null;
		}
		if (name.equals(element.getName())) {
			return element;
		}
		// getDescendants walks in document order, so the first match is the earliest one in the
		// text.
		Iterator<Object> it = element.getDescendants();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof Element && name.equals(((Element) o).getName())) {
				return (Element) o;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static void setValue(Element element, Object bean, String[] skip) {
		// Skip names are matched exactly and case-sensitively.
		List<String> skipList = skip == null ? new ArrayList<String>() : Arrays.asList(skip);
		List<Element> children = element.getChildren();
		for (Element child : children) {
			String name = child.getName();
			if (skipList.contains(name)) {
				continue;
			}
			Field field = findField(bean.getClass(), name);
			if (field != null) {
				// getText returns the raw text without trimming, so spaces reach String fields and
				// the number parsers as they are.
				setField(bean, field, child.getText());
			}
		}
	}

	private static Field findField(Class<?> clazz, String name) {
		// Walks up the superclasses, stopping before Object, so inherited fields are filled too. A
		// subclass field hides a parent field with the same name.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// 继续查父类
			}
		}
		return null;
	}

	private static void setField(Object bean, Field field, String text) {
		// Fields of any other type are left unchanged.
		Class<?> type = field.getType();
		try {
			field.setAccessible(true);
			if (type == String.class) {
				field.set(bean, text);
			} else if (type == int.class || type == Integer.class) {
				// DataConversion receives 0 as its fallback value here and in the long and double
				// branches below.
				field.set(bean, DataConversion.parseInt(text, 0));
			} else if (type == long.class || type == Long.class) {
				field.set(bean, DataConversion.parseLong(text, 0L));
			} else if (type == double.class || type == Double.class) {
				field.set(bean, DataConversion.parseDouble(text, 0.0));
			} else if (type == float.class || type == Float.class) {
				// Float fields go through parseDouble and a narrowing cast, so "1.5" becomes 1.5f.
				field.set(bean, (float) DataConversion.parseDouble(text, 0.0));
			} else if (type == boolean.class || type == Boolean.class) {
				// Only "1", or "true" in any case, gives true. "yes", "0" and empty text give
				// false.
				field.set(bean, "1".equals(text) || "true".equalsIgnoreCase(text));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
