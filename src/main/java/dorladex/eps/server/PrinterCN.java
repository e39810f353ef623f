/*
 * Category node holding one printer type setting, sent as "printer <value>". Its value is read
 * back from the "list printer" output, with centronics as a fixed value in demo mode.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.GordianServer;

// node:<PrinterCN>
public class PrinterCN extends CategoryNode {


public void addChildren() {
	String[] typeList = {"auto", "centronics",
						 "dataproducts"};

	addChildDataNode("type", new TypeSpec(typeList,true), "printer %v", 0);
}


public boolean getValuesFromServer() {
	try {
	   // Reads the token after the "Printer Type:" label, splitting on spaces, tabs and line
	   // breaks; lowercasing gives it the form of the names in the type list.
	   String result = ((GordianServer) server).GetTokenAfterToken("list printer", "Printer Type:",
									1, " \r\n\t");
	   result = result.toLowerCase();
	   setChildValue("type", result);
	} catch (InDemoModeException e) {
		setChildValue("type", "centronics");
	}
	return true;
}

}
