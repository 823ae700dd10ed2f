package xn.util;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the recipe API's XML into model objects. A model's public fields are filled from the
 * child elements of the same name: strings and ints from their text, an array from every child of
 * that name (one bean each), a List from the &lt;item&gt; children of its one element:
 * <pre>
 * &lt;index&gt;&lt;navs&gt;&lt;item&gt;&lt;id&gt;1&lt;/id&gt;...&lt;/item&gt;&lt;/navs&gt;&lt;hots&gt;...&lt;/hots&gt;&lt;/index&gt;
 * &lt;infos&gt;&lt;info&gt;...&lt;/info&gt;&lt;info&gt;...&lt;/info&gt;&lt;/infos&gt;
 * </pre>
 */
public class XmlUtil {
	private Document doc = null;

	/**
	 * Parses the text; on a parse error the document stays empty and transferToBean throws.
	 */
	public void initFromXmlString(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			doc = factory.newDocumentBuilder().parse(
					new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			doc = null;
		}
	}

	/**
	 * Fills a new instance of the class from the first element of the given name.
	 */
	public <T> T transferToBean(String element, Class<T> cls) throws Exception {
		if (doc == null) {
			throw new Exception("no xml document");
		}
		NodeList nl = doc.getElementsByTagName(element);
		if (nl.getLength() < 1) {
			throw new Exception("no element " + element);
		}
		return fill((Element) nl.item(0), cls);
	}

	private <T> T fill(Element el, Class<T> cls) throws Exception {
		T bean = cls.newInstance();
		for (Field f : cls.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
				continue;
			}
			List<Element> children = children(el, f.getName());
			if (children.isEmpty()) {
				continue;
			}
			Class<?> type = f.getType();
			if (type == String.class) {
				f.set(bean, children.get(0).getTextContent().trim());
			} else if (type == int.class) {
				f.setInt(bean, Integer.parseInt(children.get(0).getTextContent().trim()));
			} else if (type.isArray()) {
				Class<?> ctype = type.getComponentType();
				Object arr = java.lang.reflect.Array.newInstance(ctype, children.size());
				for (int i = 0; i < children.size(); i++) {
					java.lang.reflect.Array.set(arr, i, fill(children.get(i), ctype));
				}
				f.set(bean, arr);
			} else if (List.class.isAssignableFrom(type)) {
				Class<?> ctype = (Class<?>) ((ParameterizedType) f.getGenericType())
						.getActualTypeArguments()[0];
				List<Object> list = new ArrayList<Object>();
				for (Element item : children(children.get(0), "item")) {
					list.add(fill(item, ctype));
				}
				f.set(bean, list);
			}
		}
		return bean;
	}

	/** The direct child elements of the given name, in order. */
	private static List<Element> children(Element el, String name) {
		List<Element> ret = new ArrayList<Element>();
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				ret.add((Element) n);
			}
		}
		return ret;
	}
}
