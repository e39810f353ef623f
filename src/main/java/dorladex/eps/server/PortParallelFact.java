/*
 * Presents the server's parallel ports as key nodes numbered from 1 up to the port count. It
 * builds the grandchildren's type specs from the server's capabilities and creates one key node
 * per port.
 */
package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.Debug;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.KeyNode;

public class PortParallelFact extends FactoryNode
{
  private int startingPort;
  private int endingPort;

  public PortParallelFact()
  {
  }

  public void addChildren()
  {
    int actual_start;
    int actual_end;
    actual_start = ( (EPSServer) server).getStartingParallelPortNumber();
    actual_end = ( (EPSServer) server).getEndingParallelPortNumber();
    startingPort = 1;
    // Turns the server's port range into a count. For example, ports 3 to 5 give endingPort 3, so
    // keys run from 1 to 3.
    endingPort = actual_end - (actual_start - 1);
  }

  public TypeSpec getKeyNodeNameTypeSpec()
  {
    return TypeSpec.decimal(startingPort, endingPort);
  }

  public void addGrandChildrenTypeSpecs()
  {
    char[] otherNameChars = { '_' };
    char[] otherUserNameChars =
        {
        ' ', '_', '-', '.', ',', '!', '@', '$', '%', '^', '&', '*', '(', ')'
    };

    // Signal check, broadcast and username specs are added only when the server reports those
    // features.
    super.typeSpecs = new Hashtable(10);
    super.typeSpecs.put("bitronics", TypeSpec.enableddisabled());
    super.typeSpecs.put("DSR logout", TypeSpec.enableddisabled());
    super.typeSpecs.put("inactivity logout", TypeSpec.enableddisabled());
    super.typeSpecs.put("incoming password", TypeSpec.enableddisabled());
    super.typeSpecs.put("name", TypeSpec.alphanumeric(1, 16, otherNameChars));
    super.typeSpecs.put("printer", TypeSpec.enableddisabled());
    if (((EPSServer)server).hasSignalCheck())
    {
      super.typeSpecs.put("signal check", TypeSpec.enableddisabled());
    }
    if (((EPSServer)server).hasOutgoing())
    {
      super.typeSpecs.put("broadcast", TypeSpec.enableddisabled());
      super.typeSpecs.put("username",
                          TypeSpec.alphanumericOrNone(1, 16, otherUserNameChars));
    }
  }

  /**
   * Keys that are not numbers or fall outside the bounds set by addChildren are reported, and no
   * node is made for them.
   */
  public KeyNode createKeyNode(String key)
  {
    int i;
    try
    {
      i = new Integer(key).intValue();
    }
    catch (NumberFormatException e)
    {
      Debug.report("Illegal port key node name: " + key);
      return null;
    }
    if (i >= startingPort && i <= endingPort)
      return super.createChildKeyNode("PortParallelKN", key, false);
    else
    {
      Debug.report("Illegal port key node name: " + key);
      return null;
    }
  }

  public void createKeyNodesFromServer()
  {
    int i;
    // Creates a key node for each number in the range set by addChildren.
    for (i = startingPort; i <= endingPort; i++)
    {
      super.addChildNode(createKeyNode(String.valueOf(i)));
    }
  }

}
