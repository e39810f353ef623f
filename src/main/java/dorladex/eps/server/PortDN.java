/*
 * Sends one port setting by filling the node's command template: %1 becomes the actual port number
 * and %v becomes the value. The result goes out as a def command, and also as a set command when
 * allowed.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.DataNode;
import dorladex.dorladex.server.StatusInfo;

public class PortDN extends DataNode
{
  public PortDN()
  {
  }

  public boolean customLocalToServer(boolean sendSets, StatusInfo dest_info)
  {
    int i;
    String sendCommand;
    String restCommand;
    // The port counts as parallel when the spec contains "parallel", and the first key name is its
    // 1-based index.
    int portnum = PortCN.convertToActualPort( (EPSServer) server,
                                             myspec.indexOf("parallel") != -1,
                                             Integer.parseInt(keyNames[0]));
    // A node with no command template sends nothing and reports success.
    if (cmd == null)
      return true;
    // For example, template "port %1 name %v" with port 5 and value "lp" gives "port 5 name lp"; a
    // template without %1 uses the whole string.
    if ( (i = cmd.indexOf("%1")) != -1)
    {
      sendCommand = cmd.substring(0, i);
      sendCommand += portnum;
      restCommand = cmd.substring(i + 2);
    }
    else
    {
      sendCommand = "";
      restCommand = cmd;
    }
    i = restCommand.indexOf("%v");
    // A template without %v is rejected.
    if (i == -1)
      throw new IllegalArgumentException("Bad command string: " + cmd);
    sendCommand += restCommand.substring(0, i);
    sendCommand += (String) value;
    i += 2;
    if (i < restCommand.length())
      sendCommand += restCommand.substring(i);

    try
    {
      server.sendCommand("def " + sendCommand);
      if (super.canUseSetCommand && sendSets)
        server.sendCommand("set " + sendCommand);
    }
    catch (InDemoModeException ine)
    {
    }

    return false;
  }
}
