package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.DataNode;
import dorladex.dorladex.server.StatusInfo;

public class IPAddressDN extends DataNode {
	public boolean customLocalToServer(boolean sendSets, StatusInfo info) {
		// When saving a command file, lines get the "#!% " prefix instead of being applied. The
		// set command is written only with sendSets, and without canUseSetCommand a reboot
		// is flagged.
		if (script.saveCmdFile) {
			if (cmd == null)
				return true;
			String sendThis = substituteCmdParams(cmd,(String)value);
			try {
				if (script.defCommand() != null) server.sendCommand("#!% "+script.defCommand()+" "+sendThis);
				if (sendSets) {
					if (canUseSetCommand) {
						if (script.setCommand() != null) {
							server.sendCommand("#!% "+script.setCommand()+" "+sendThis);
						}
					} else needReboot=true;
				}
			} catch (InDemoModeException e) {
			}
			return false;
		}
		// The new address is stored in script.newIP rather than sent here.
		if (script.sendIPAddress) {
			script.newIP = (String)value;
			return true;
		}
		return false;
	}
}
