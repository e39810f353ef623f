/*
 * Category node with two untyped data children, hostname and environment, that reads nothing from
 * the server.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.CategoryNode;

// node: <PortServiceTelnetCN>
public class PortServiceTelnetCN extends  CategoryNode {


  public void addChildren() {
    addChildDataNode("hostname",null,null, 0);
    addChildDataNode("environment",null,null, 0);
	}


  public boolean getValuesFromServer() {
    return false;
  }

}
