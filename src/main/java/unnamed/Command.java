/*
 * Builds a named command from an XML element and collects the Property objects named by its
 * parameter child elements, looked up through ParameterContainer. Callers then read the parameters
 * back by index.
 */
package unnamed;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 命令
 * 
 */
public class Command
{
	protected String name;

	/**
	 * 一系列参数
	 */
	private ArrayList items;

	
	public static Command parse(LockScreenState parser, Element node)
	{
		Command rig = new Command();
		String type = node.getAttribute("type");
		// An empty type or one of int, string, float or double gets an empty list. Any other type
		// leaves items null, so loading stops at the first parameter and the count is 0.
		if (StringUtils.isNotEmpty(type)) 
		{
			if (type.equals("int"))
			{
				rig.items= new ArrayList();
			} 
			else if (type.equals("string"))
			{
				rig.items= new ArrayList();
			} 
			else if (type.equals("float"))
			{
				rig.items= new ArrayList();
			}
			else if (type.equals("double"))
			{
				rig.items= new ArrayList();
			}
		}
		else
		{
			rig.items= new ArrayList();
		}
		rig.loadParameters(parser, node);
		return rig;
	}
	

	public void loadParameters(LockScreenState parser, Element node)
	{
		name = node.getAttribute("name");
		
		NodeList childNodes = node.getChildNodes();
		int len = childNodes.getLength();

		for (int i = 0; i < len; i++)
		{
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE)
			{
				Element ele = (Element) childNode;
				String peName = ele.getNodeName();
				// Only element children named parameter, in any letter case, are used; text nodes
				// and other elements are skipped.
				if(!peName.equalsIgnoreCase("parameter")){
					continue;
				}
				
				if(items==null){
					break;
				}
				
				// Names that ParameterContainer does not resolve are dropped, so indexes count
				// only the resolved parameters.
				Property parameter = ParameterContainer.getObservable(ele.getAttribute("name"));
				if(parameter!=null){
					items.add(parameter);
				}
			}
		}
	}

	/**
	 * Gets the name of the command
	 * 
	 * @return The name of the command
	 */
	public String getName()
	{
		return name;
	}

	public Property getParameter(int index)
	{
		// Returns null when there is no list or the index is at or past the size.
		return (items == null || index >= items.size() ? null : ((Property) items.get(index)));
	}
	
	public int getParameterCount()
	{
		return (items == null ? 0 : items.size());
	}	
}
