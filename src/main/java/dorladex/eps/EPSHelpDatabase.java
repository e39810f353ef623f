/*
 * Builds a fixed table that maps help keys to help-file targets, and its constructor is the only
 * code. Each new instance registers one entry per call, through the putLocal and putRelative
 * methods inherited from HelpDatabase. The keys are page description names, parameter names and a
 * few value names. Most targets are a help file name followed by a '#J…' anchor that picks a
 * section inside that file. The calls take no arguments and run with no branching, so the table
 * depends only on Script.getRootPackageName() for the two class-name keys.
 */
package dorladex.eps;

import dorladex.dorladex.HelpDatabase;
import dorladex.dorladex.Script;

/**
  * Help information on specific parms.
  */
public class EPSHelpDatabase
    extends HelpDatabase
{
    /**
     * Each key below is passed exactly once. A key added again would reach HelpDatabase through
     * two calls, and the shown code does not settle which target would win. The commented groups
     * only organise the source, and no code here reads them.
     */
    public EPSHelpDatabase() 
    {
	// These two keys are full class names, not parameter names. The root package name is joined to
	// "eps." with nothing in between, so it must already end in a dot. For example, a root of
	// "dorladex." gives "dorladex.eps.InterviewSelect". If the root package name changes, these keys
	// change with it.
	putLocal(Script.getRootPackageName()+"eps.InterviewSelect",
		 "InterviewSelect.html");
	// Unlike every putRelative entry, both putLocal targets are bare .html file names with no
	// anchor, while the relative targets use .htm names.
	putLocal(Script.getRootPackageName()+"eps.StatsMainPage",
		 "StatsMainPage.html");

	// Maintainance noop Pages ----------------------------------

	putRelative("MaintAppleTalkPageDesc",		"cnfig.htm#JMaintAppleTalk");
	// Anchors here are not built from the key. For example, MaintBootParamsPageDesc drops the
	// PageDesc suffix to give JMaintBootParams, and MaintChangeNamePageDesc points at JServerName.
	// Copy each anchor exactly as it appears in the help file.
	putRelative("MaintBootParamsPageDesc",		"getst.htm#JMaintBootParams");
	// This shares its exact target, getst.htm#JServerName, with the ServerName key further down,
	// so both open the same section.
	putRelative("MaintChangeNamePageDesc",		"getst.htm#JServerName");
	putRelative("MaintDialbackPageDesc",		"cncpt.htm#JMaintDialback");
	// This is the same target as the plain IPSecurity key in the ports group,
	// cnfig.htm#JIPSecurity.
	putRelative("MaintIPSecurityPageDesc",		"cnfig.htm#JIPSecurity");
	putRelative("MaintLanmanPageDesc",		"cncpt.htm#JMaintLanman");
	putRelative("MaintLATPageDesc",			"cnfig.htm#JMaintLAT");
	putRelative("MaintLoggingPageDesc",		"cnfig.htm#JMaintLogging");
	putRelative("MaintNetwareAccessPageDesc",	"cnfig.htm#JMaintNetwareAccess");
	putRelative("MaintNetwareGeneralPageDesc",	"cnfig.htm#JMaintNetwareGeneral");
	putRelative("MaintNetwareNDSPageDesc",		"netwr.htm#JMaintNetwareNDS");
	putRelative("MaintPasswordPageDesc",		"getst.htm#JMaintPassword");
	// This is the only Maint entry with no anchor, so it names the whole ports.htm file rather
	// than a section of it.
	putRelative("MaintPortsPageDesc",		"ports.htm");
	putRelative("MaintServicesPageDesc",		"cnfig.htm#JMaintServices");
	putRelative("MaintSLIPDefaultPageDesc",		"cnfig.htm#JMaintSLIPDefault");
	putRelative("MaintSLIPPortsPageDesc",		"cnfig.htm#JMaintSLIPPorts");
	putRelative("MaintSNMPPageDesc",		"cncpt.htm#JMaintSNMP");
	putRelative("MaintTelnetHostsPageDesc",		"cnfig.htm#JMaintTelnetHosts");
	putRelative("MaintTCPIPPageDesc",		"cnfig.htm#JMaintTCPIP");




	// Ports noop Pages ----------------------------------

	putRelative("AccessDynamic",	"ports.htm#JAccessDynamic");
	// The anchors usually read 'J' plus the key, but not always. PortBreakKeyProcessing maps to
	// JPortBreak, TelnetHosts to JTelnetHost and PortCharIncoming Password Required to
	// JPortCharIncomingPassword. A new entry therefore needs its anchor written out by hand.
	putRelative("AccessRemote",	"ports.htm#JAccessRemote");
	putRelative("AppleTalk",	"cncpt.htm#JAppleTalk");
	putRelative("AppleTalkZone",	"cnfig.htm#JAppleTalkZone");
	putRelative("Banner",		"comm42.htm#JBanner");
	putRelative("Binary",		"comm42.htm#JBinary");
	putRelative("Bitronics",	"atalk.htm#JBitronics");
	putRelative("BootP",		"gloss.htm#JBootP");
	putRelative("CharSize",		"ports.htm#JCharSize");
	putRelative("CharModeDialback",	"ports.htm#JCharModeDialback");
	putRelative("CommandsLogging",	"cnfig.htm#JCommandsLogging");
	putRelative("DLC",		"cnfig.htm#JDLC");
	putRelative("EOJ",		"cnfig.htm#JEOJ");
	putRelative("EthernetII",	"cncpt.htm#JEthernetII");
	putRelative("EventLogging",	"cnfig.htm#JEventLogging");
	putRelative("Formfeed",		"cnfig.htm#JFormfeed");
	putRelative("HostLimit",	"cnfig.htm#JHostLimit");
	putRelative("InactiveTimer",	"ports.htm#JInactiveTimer");
	putRelative("InternalNetworkNumber",	"comm31.htm#JInternalNetworkNumber");
	putRelative("InternalRouting",	"cnfig.htm#JInternalRouting");
	putRelative("IPAddress",	"cncpt.htm#JIPAddress");
	putRelative("IPDomain",		"gloss.htm#JIPDomain");
	putRelative("IPGateway",	"cnfig.htm#JIPGateway");
	putRelative("IPNameserver",	"gloss.htm#JIPNameserver");
	putRelative("IPSecurity",	"cnfig.htm#JIPSecurity");
	putRelative("LanManager",	"cncpt.htm#JLanManager");
	putRelative("LAT",		"cncpt.htm#JLAT");
	putRelative("LATCircuit",	"cnfig.htm#JLATCircuit");
	putRelative("LATIdent",		"cnfig.htm#JLATIdent");
	putRelative("LATIdentity",	"cnfig.htm#JLATIdentity");
	putRelative("LATKeepAlive",	"cnfig.htm#JLATKeepAlive");
	putRelative("LATLicense",	"comm3.htm#JLATLicense");
	// LATMultiCast and LATPassword (two lines down) have no sections of their own. They reuse
	// cncpt.htm#JLAT, the same target as the LAT key.
	putRelative("LATMultiCast",	"cncpt.htm#JLAT");
	putRelative("LATNodeLimit",	"cnfig.htm#JLATNodeLimit");
	putRelative("LATPassword",	"cncpt.htm#JLAT");
	putRelative("LoggingDestination",	"cnfig.htm#JLoggingDestination");
	putRelative("LoggingHostname",	"cnfig.htm#JLoggingHostname");
	putRelative("LoginPassword",	"getst.htm#JLoginPassword");
	putRelative("ModemLogging",	"cnfig.htm#JModemLogging");
	putRelative("NDS",		"netwr.htm#JNDS");
	putRelative("NDSContext",	"netwr.htm#JNDSContext");
	putRelative("NDSLicense",	"netwr.htm#JNDSLicense");
	putRelative("NDSTree",		"netwr.htm#JNDSTree");
	putRelative("Netmask",		"cncpt.htm#JNetmask");
	putRelative("Netware",		"cncpt.htm#JNetware");
	putRelative("NetwareAccess",	"cnfig.htm#JNetwareAccess");
	putRelative("NetwareEncap",	"cncpt.htm#JNetwareEncap");
	// NetWareEncaps differs from NetwareEncap in one capital letter and a trailing 's'. Both
	// spellings are registered as separate keys with one shared target, cncpt.htm#JNetwareEncap.
	putRelative("NetWareEncaps",	"cncpt.htm#JNetwareEncap");
	putRelative("NetWareInternalRouting",	"cnfig.htm#JNetWareInternalRouting");
	putRelative("NetWareRIP",	"gloss.htm#JNetWareRIP");
	putRelative("NetWareRouting",	"cncpt.htm#JNetWareRouting");
	putRelative("NetWareSAP",	"gloss.htm#JNetWareSAP");
	putRelative("NetworkBuffering",	"comm31.htm#JNetworkBuffering");
	putRelative("NetworkLogging",	"cnfig.htm#JNetworkLogging");
	putRelative("NWAccessLocal",	"netwr.htm#JNWAccessLocal");
	putRelative("NWLoadhost",	"comm4.htm#JNWLoadhost");
	putRelative("NWQUEUE",		"netwr.htm#JNWQUEUE");
	putRelative("PasswordLimit",	"comm4.htm#JPasswordLimit");
	// PasswordRetry reuses PasswordLimit's target, comm4.htm#JPasswordLimit, rather than having an
	// anchor of its own.
	putRelative("PasswordRetry",	"comm4.htm#JPasswordLimit");
	putRelative("Passwords",	"getst.htm#JPasswords");
	putRelative("PortAccess",	"ports.htm#JPortAccess");
	putRelative("PortCharAutobaud",	"ports.htm#JPortCharAutobaud");
	// Several PortChar keys contain a space, such as 'PortCharAuto Connect', while their anchors
	// drop it, as in JPortCharAutoConnect. The space stays part of the key string passed in, so a
	// caller has to supply the spaced form.
	putRelative("PortCharAuto Connect",	"ports.htm#JPortCharAutoConnect");
	putRelative("PortCharAuto Prompt",	"comm2.htm#JPortCharAutoPrompt");
	putRelative("PortCharAuto Start",	"comm2.htm#JPortCharAutoStart");
	putRelative("PortCharBitronics",	"atalk.htm#JPortCharBitronics");
	putRelative("PortCharBroadcast",	"ports.htm#JPortCharBroadcast");
	putRelative("PortCharCommand Completion",	"ports.htm#JPortCharCommandCompletion");
	putRelative("PortCharDialback",	"ports.htm#JPortCharDialback");
	putRelative("PortCharDialup",	"ports.htm#JPortCharDialup");
	putRelative("PortCharDSR Logout",	"ports.htm#JPortCharDSRLogout");
	putRelative("PortCharDTR Wait",	"ports.htm#JPortCharDTRWait");
	putRelative("PortCharInactivity Logout",	"ports.htm#JPortCharInactivityLogout");
	// This anchor is shortened to JPortCharIncomingPassword and lives in cnfig.htm. Most PortChar
	// entries point at ports.htm, though some use comm2, comm21 or comm3 instead.
	putRelative("PortCharIncoming Password Required",	"cnfig.htm#JPortCharIncomingPassword");
	putRelative("PortCharLoss Notify",	"ports.htm#JPortCharLossNotify");
	putRelative("PortCharMenu",	"ports.htm#JPortCharMenu");
	putRelative("PortCharModem Control",	"ports.htm#JPortCharModemControl");
	putRelative("PortCharPassflow",	"comm21.htm#JPortCharPassflow");
	putRelative("PortCharPassword",	"ports.htm#JPortCharPassword");
	putRelative("PortCharPrinter",	"comm21.htm#JPortCharPrinter");
	putRelative("PortCharQueue",	"comm3.htm#JPortCharQueue");
	putRelative("PortCharRemote Configuration",	"comm3.htm#JPortCharRemoteConfiguration");
	putRelative("PortCharSecurity",	"comm3.htm#JPortCharSecurity");
	putRelative("PortCharSignal Check",	"ports.htm#JPortCharSignalCheck");
	putRelative("PortCharTelnet Pad",	"comm3.htm#JPortCharTelnetPad");
	putRelative("PortCharVerification",	"ports.htm#JPortCharVerification");
	putRelative("PortFlow",	"ports.htm#JPortFlow");
	putRelative("PortLocalSwitch",	"sessn.htm#JPortLocalSwitch");
	putRelative("PortForwardSwitch",	"sessn.htm#JPortForwardSwitch");
	putRelative("PortBackwardSwitch",	"sessn.htm#JPortBackwardSwitch");
	putRelative("PortUsername",	"ports.htm#JPortUsername");
	putRelative("PortTermType",	"ports.htm#JPortTermType");
	putRelative("PortDeviceType",	"ports.htm#JPortDeviceType");
	putRelative("PortAccessType",	"ports.htm#JPortAccessType");
	putRelative("PortSessionLimit",	"comm3.htm#JPortSessionLimit");
	// The key is PortBreakKeyProcessing, but the anchor is only JPortBreak, in sessn.htm,
	// alongside the three switch keys above.
	putRelative("PortBreakKeyProcessing",	"sessn.htm#JPortBreak");
	putRelative("PortName",	"ports.htm#JPortName");
	putRelative("PortParity",	"ports.htm#JPortParity");
	putRelative("PortSpeed",	"ports.htm#JPortSpeed");
	putRelative("Postscript",	"comm42.htm#JPostscript");
	putRelative("PrinterLogging",	"cnfig.htm#JPrinterLogging");
	putRelative("PrinterType",	"comm3.htm#JPrinterType");
	putRelative("PrivPassword",	"getst.htm#JPrivPassword");
	putRelative("Prompt",		"getst.htm#JPrompt");
	// PSConvert and ServicePSConvert point at the same section, comm42.htm#JServicePSConvert.
	putRelative("PSConvert",	"comm42.htm#JServicePSConvert");
	putRelative("RARP",		"gloss.htm#JRARP");
	putRelative("RetransLimit",	"cnfig.htm#JRetransLimit");
	putRelative("SecurityLogging",	"cnfig.htm#JSecurityLogging");
	putRelative("SerialDelay",	"comm4.htm#JSerialDelay");
	putRelative("ServerBroadcast",	"comm31.htm#JServerBroadcast");
	putRelative("ServerLock",	"cnfig.htm#JServerLock");
	putRelative("ServerUUCP",	"cncpt.htm#JServerUUCP");
	putRelative("ServerName",	"getst.htm#JServerName");
	// ServerPrompt repeats Prompt's target, getst.htm#JPrompt, so two keys lead to one section.
	putRelative("ServerPrompt",	"getst.htm#JPrompt");
	putRelative("ServiceAppleTalk",	"comm42.htm#JServiceAppleTalk");
	putRelative("ServiceBanner",	"comm42.htm#JServiceBanner");
	putRelative("ServiceBinary",	"comm42.htm#JServiceBinary");
	putRelative("ServiceDef",	"gloss.htm#JServiceDef");
	putRelative("ServiceEOJ",	"comm42.htm#JServiceEOJ");
	putRelative("ServiceFormfeed",	"comm42.htm#JServiceFormfeed");
	putRelative("ServiceLanManager",	"comm42.htm#JServiceLanManager");
	putRelative("ServiceLAT",	"comm42.htm#JServiceLAT");
	putRelative("ServiceName",	"cnfig.htm#JServiceName");
	putRelative("ServiceNetWare",	"comm42.htm#JServiceNetWare");
	putRelative("ServicePassword",	"comm42.htm#JServicePassword");
	putRelative("ServicePostscript",	"comm42.htm#JServicePostscript");
	putRelative("ServicePSConvert",	"comm42.htm#JServicePSConvert");
	putRelative("ServiceRtel",	"comm42.htm#JServiceRtel");
	putRelative("ServiceSocket",	"cnfig.htm#JServiceSocket");
	putRelative("ServiceSOJ",	"comm42.htm#JServiceSOJ");
	putRelative("ServiceTCPPort",	"comm42.htm#JServiceTCPPort");
	putRelative("ServiceTCPSocket",	"comm42.htm#JServiceTCPSocket");
	putRelative("ServiceTCPType",	"cnfig.htm#JServiceTCPType");
	putRelative("ServiceTelnetPort",	"comm42.htm#JServiceTelnetPort");
	putRelative("ServiceVirtual",	"comm42.htm#JServiceVirtual");
	putRelative("SessionLimit",	"cnfig.htm#JSessionLimit");
	putRelative("SLIP",		"cnfig.htm#JSLIP");
	putRelative("SLIPBroadcast",	"comm5.htm#JSLIPBroadcast");
	putRelative("SLIPForce",	"cnfig.htm#JSLIPForce");
	putRelative("SLIPMTU",		"cnfig.htm#JSLIPMTU");
	putRelative("SLIPMTURFC",	"cnfig.htm#JSLIPMTURFC");
	putRelative("SLIPPassword",	"cnfig.htm#JSLIPPassword");
	putRelative("SLIPPort",		"cnfig.htm#JSLIPPort");
	putRelative("SLIPPortAutostart",	"cnfig.htm#JSLIPPortAutostart");
	putRelative("SLIPPortBroadcast",	"comm5.htm#JSLIPPortBroadcast");
	putRelative("SLIPPortForce",	"cnfig.htm#JSLIPPortForce");
	putRelative("SLIPPortIPAddress",	"cnfig.htm#JSLIPPortIPAddress");
	putRelative("SLIPPortMTU",	"cnfig.htm#JSLIPPortMTU");
	putRelative("SNMP",		"cncpt.htm#JSNMP");
	putRelative("SoftwareFile",	"getst.htm#JSoftwareFile");
	putRelative("SOJ",		"cnfig.htm#JSOJ");
	putRelative("StartupFile",	"comm4.htm#JStartupFile");
	putRelative("StartupfileRetry",	"comm4.htm#JStartupfileRetry");
	putRelative("StopBits",		"ports.htm#JStopBits");
	putRelative("SubnetMask",	"cncpt.htm#JSubnetMask");
	putRelative("SystemLogging",	"cnfig.htm#JSystemLogging");
	putRelative("TCPIP",		"cncpt.htm#JTCPIP");
	putRelative("TCPKeepAlive",	"comm3.htm#JTCPKeepAlive");
	putRelative("Telnet",		"cncpt.htm#JTelnet");
	// The key is plural, TelnetHosts, but the anchor is singular, JTelnetHost. The Maint entry
	// MaintTelnetHostsPageDesc uses a different anchor, JMaintTelnetHosts.
	putRelative("TelnetHosts",	"cnfig.htm#JTelnetHost");
	putRelative("TFTPLoadhost",	"comm31.htm#JTFTPLoadhost");


	// Encapsulation values ----------------------------------

	putRelative("802.2Snap",		"cncpt.htm#J802.2Snap");
	putRelative("802.2Tag",		"cncpt.htm#J802.2Tag");
	putRelative("802.3Native",		"cncpt.htm#J802.3Native");


	// Values without a help page ----------------------------------

	putRelative("Rlogin",	"");

	// IncomingPassword sits in this group even though 'PortCharIncoming Password Required' above
	// has a target. The two are separate key strings, and this one is registered with an empty
	// target.
	putRelative("IncomingPassword",	"");
	putRelative("IncomingConnects",		"");
    }
}
