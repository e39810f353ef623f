/*
 * Stand-in for the print server device, not the device's firmware: prints the replies of the
 * "list" (permanent layer) and "show" (current layer) commands from the stand-in's settings, and
 * gives the factory settings. The layouts follow what the console's parsers read.
 */
package standin;

import java.io.*;
import java.util.*;

class DeviceReplies {
	PrintServerStandIn d;
	String id;
	static final String HW="00-80-A3-0A-1B-2C";
	/** Product ID, first and last serial port, first and last parallel port (0 = none). */
	static final String[] PORTS={"3a 1 1 2 2","3b 1 1 2 3","3c 1 2 3 4","3e 1 2 3 4","3d 1 1 2 5",
		"3f 1 2 3 6","5a 0 0 1 1","5c 0 0 1 1","5e 0 0 1 1","5y 0 0 0 0","5z 0 0 0 0","1a 1 8 0 0",
		"1c 1 8 0 0","1b 1 16 0 0","1d 1 16 0 0","9d 1 16 0 0","9c 1 32 0 0","2a 1 4 5 5",
		"2b 1 12 13 13","2c 1 4 5 8"};
	int sFirst=1, sLast=4, pFirst=5, pLast=5;

	DeviceReplies(PrintServerStandIn d) {
		this.d=d;
		id=d.product;
		for (int i=0;i<PORTS.length;i++) {
			StringTokenizer st=new StringTokenizer(PORTS[i]);
			if (!st.nextToken().equals(id)) continue;
			sFirst=Integer.parseInt(st.nextToken());
			sLast=Integer.parseInt(st.nextToken());
			pFirst=Integer.parseInt(st.nextToken());
			pLast=Integer.parseInt(st.nextToken());
		}
	}

	boolean in(String ids) { return (" "+ids+" ").indexOf(" "+id+" ")>=0; }
	boolean outgoing() { return in("1a 1b 1c 1d 9d 9c 2a 2b 2c"); }
	boolean mps() { return in("5a 5c 5e 5y 5z"); }
	boolean yz() { return in("5y 5z"); }
	boolean serial(int p) { return sFirst>0 && p>=sFirst && p<=sLast; }
	boolean parallel(int p) { return pFirst>0 && p>=pFirst && p<=pLast; }

	/** True when the software version is at or above min (letters left out, e.g. V3.6/3 >= B3.5/201). */
	boolean atLeast(String min) {
		int[] a=ver(d.version), b=ver(min);
		for (int i=0;i<3;i++) if (a[i]!=b[i]) return a[i]>b[i];
		return true;
	}

	static int[] ver(String v) {
		int[] r=new int[3];
		StringTokenizer st=new StringTokenizer(v,"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz./");
		for (int i=0;i<3 && st.hasMoreTokens();i++) {
			try { r[i]=Integer.parseInt(st.nextToken()); } catch (NumberFormatException e) {}
		}
		return r;
	}

	/** Factory settings; all others take the defaults written where they are read. */
	Hashtable factory() {
		Hashtable h=new Hashtable();
		h.put("server group 0","Enabled");
		h.put("snmp public","read");
		if (yz()) h.put("proto lanmanager","Disabled");
		if (id.equals("5c")) h.put("proto appletalk","Disabled");
		return h;
	}

	static String g(Hashtable h,String k,String def) {
		String v=(String)h.get(k);
		return v==null? def: v;
	}

	static boolean on(Hashtable h,String k,boolean def) {
		String v=(String)h.get(k);
		return v==null? def: v.toLowerCase().startsWith("e") || v.equalsIgnoreCase("yes");
	}

	static String ed(Hashtable h,String k,boolean def) {
		return on(h,k,def)? "Enabled": "Disabled";
	}

	static String lc(Hashtable h,String k) {
		return ed(h,k,true).toLowerCase();
	}

	static String cap(String s) {
		return s.length()==0? s: s.substring(0,1).toUpperCase()+s.substring(1).toLowerCase();
	}

	/** Value, or the text shown for an unset one. */
	static String or(String v,String unset) {
		return v.length()==0 || v.equalsIgnoreCase("none") || v.equals("0.0.0.0")? unset: v;
	}

	static String pad(String s,int w) {
		StringBuffer b=new StringBuffer(s);
		do b.append(' '); while (b.length()<w);
		return b.toString();
	}

	/** Appends one line, without trailing blanks. */
	static void ln(StringBuffer b,String s) {
		int n=s.length();
		while (n>0 && s.charAt(n-1)==' ') n--;
		b.append(s.substring(0,n)).append("\r\n");
	}

	/** Two label/value columns. */
	static void ln2(StringBuffer b,String l1,int w1,String v1,String l2,int w2,String v2) {
		ln(b,pad(pad(l1,w1)+v1,43)+pad(l2,w2)+v2);
	}

	/** The key rests after prefix, sorted (numbers by value); keys with more words are left out. */
	static Vector names(Hashtable h,String prefix) {
		Vector v=new Vector();
		for (Enumeration e=h.keys();e.hasMoreElements();) {
			String k=(String)e.nextElement();
			if (!k.startsWith(prefix) || k.indexOf(' ',prefix.length())>=0) continue;
			String s=k.substring(prefix.length());
			int i=0;
			while (i<v.size() && less((String)v.elementAt(i),s)) i++;
			v.insertElementAt(s,i);
		}
		return v;
	}

	static boolean less(String a,String b) {
		try { return Integer.parseInt(a)<Integer.parseInt(b); } catch (NumberFormatException e) {}
		return a.compareToIgnoreCase(b)<0;
	}

	static String join(Vector v,String sep) {
		StringBuffer b=new StringBuffer();
		for (int i=0;i<v.size();i++) b.append(i>0? sep: "").append(v.elementAt(i));
		return b.toString();
	}

	String nodeName(Hashtable h) {
		return g(h,"server name","EPS_"+HW.substring(9).replace("-",""));
	}

	/** The counters file, read again on each call; empty without one. */
	Properties counters() {
		Properties p=new Properties();
		if (d.counters==null) return p;
		try {
			FileInputStream in=new FileInputStream(d.counters);
			try { p.load(in); } finally { in.close(); }
		} catch (IOException e) {}
		return p;
	}

	static String num(Properties p,String k) {
		return p.getProperty(k,"0").trim();
	}

	/** Reply to list (h = permanent) or show (h = current); null for an unknown command. */
	String list(Hashtable h,String[] w,boolean show) {
		StringBuffer b=new StringBuffer();
		String a=w.length>1? w[1].toLowerCase(): "", c=w.length>2? w[2].toLowerCase(): "";
		if (a.equals("protocol")) a="proto";
		String rest=w.length>3? w[3].toLowerCase(): "";
		if (show && a.equals("version") && w.length==2) {
			ln(b,"Product ID:       "+d.product);
			ln(b,"Product Name:     "+d.name);
			ln(b,"Software Version: "+d.version);
		} else if (a.equals("server") && w.length==2) server(b,h);
		else if (a.equals("server") && c.equals("boot") && w.length==3) boot(b,h);
		else if (a.equals("proto") && w.length==2 && show) protocolCounters(b,h);
		else if (a.equals("proto") && (c.equals("tcp") || c.equals("ip")) && w.length==3) tcp(b,h);
		else if (a.equals("proto") && c.equals("lat") && w.length==3) lat(b,h);
		else if (a.equals("proto") && c.startsWith("lanman") && w.length==3) {
			ln(b,"NetBIOS  "+(on(h,"proto lanmanager",true)? "Name: "+nodeName(h): "(disabled.)"));
		} else if (a.equals("proto") && c.equals("appletalk") && w.length==3) appletalk(b,h);
		else if (a.equals("proto") && c.equals("appletalk") && rest.equals("zone") && show) zones(b,h,w.length>4);
		else if (a.equals("proto") && c.equals("netware") && w.length==3) netware(b,h);
		else if (a.equals("proto") && c.equals("netware") && rest.equals("nds") && w.length==4) {
			ln(b,"DSLicensed:  "+(in("5y 5z")? "Yes": "No"));
			ln(b,"DSTree:      "+or(g(h,"proto netware dstree",""),"(none)"));
			ln(b,"DSContext:   "+or(g(h,"proto netware dscontext",""),"(none)"));
		} else if (a.equals("proto") && c.equals("netware") && rest.equals("access") && w.length==4) access(b,h);
		else if (a.equals("proto") && c.equals("enabled") && w.length==3) {
			ln(b,"Name/Nodenum:  "+nodeName(h)+"/0");
			ln(b,"IP: ("+lc(h,"proto ip")+")   Lat: ("+lc(h,"proto lat")+")   AppleTalk: ("+lc(h,"proto appletalk")
				+")   NetWare: ("+lc(h,"proto netware")+")   LanManager: ("+lc(h,"proto lanmanager")+")");
		} else if (a.equals("logging") && w.length==2) logging(b,h);
		else if (a.equals("printer") && w.length==2) ln(b,"Printer Type:       "+cap(g(h,"printer","auto")));
		else if (a.equals("port") && c.equals("all") && rest.equals("counters") && show) portCounters(b);
		else if (a.equals("port") && w.length>=3) {
			int p;
			try { p=Integer.parseInt(c); } catch (NumberFormatException e) { return null; }
			if (!serial(p) && !parallel(p)) ln(b,"%Error: Invalid port number");
			else if (w.length==3 && show) portStatus(b,p);
			else if (w.length==3) port(b,h,p);
			else if (w.length==4 && show && rest.equals("status")) ln(b,header(p,counters(),null));
			else return null;
		} else if (a.equals("service") && w.length==2) services(b,h);
		else if (a.equals("service") && w.length==3) service(b,h,w[2]);
		else if (a.equals("snmp") && w.length==2) snmp(b,h);
		else if (a.equals("dialback") && w.length==2) dialback(b,h);
		else if (a.equals("telnet") && c.equals("hosts") && w.length==3) telnetHosts(b,h);
		else if (a.equals("ipsecurity") && w.length==2) ipsecurity(b,h);
		else if (a.equals("slip") && w.length==2) slip(b,h);
		else return null;
		return b.toString();
	}

	void server(StringBuffer b,Hashtable h) {
		ln2(b,"Name/Nodenum:",20,nodeName(h)+"/ 0","Hardware Addr:",19,HW);
		ln(b,pad("Ident String:",20)+g(h,"server identification","Print Server"));
		ln2(b,"Circuit Timer (msec):",24,g(h,"server circuit","80"),"Password Limit:",19,
			g(h,"server password limit","3"));
		ln2(b,"Inactive Timer (min):",24,g(h,"server inactivity timer","30"),"Console Port:",19,
			sFirst>0? ""+sFirst: "(none)");
		ln2(b,"Queue Limit:",24,g(h,"server queue limit","32"),"Retrans Limit:",19,
			g(h,"server retransmit limit","50"));
		ln2(b,"Keepalive Timer (sec):",24,g(h,"server keepalive timer","20"),"Session Limit:",19,
			g(h,"server session limit","4"));
		ln2(b,"Multicast Timer (sec):",24,g(h,"server multicast timer","30"),"Node/Host Limits:",19,
			limits(h));
		if (sFirst>0)
			ln2(b,"Serial Delay (msec):",24,g(h,"server serial delay","30"),"Network Buffering:",19,
				g(h,"server buffering","4096"));
		else ln(b,pad("Network Buffering:",24)+g(h,"server buffering","4096"));
		ln(b,pad("Prompt:",20)+g(h,"server prompt","Local_%n%P>"));
		Vector v=new Vector(), gr=names(h,"server group ");
		for (int i=0;i<gr.size();i++) if (on(h,"server group "+gr.elementAt(i),false)) v.addElement(gr.elementAt(i));
		ln(b,"Groups:"+join(v,","));
		v=new Vector();
		if (on(h,"server announcements",true)) v.addElement("Announce");
		if (on(h,"server rlogin",false)) v.addElement("Rlogin");
		if (outgoing()) {
			if (on(h,"server broadcast",true)) v.addElement("Broadcast");
			if (on(h,"server uucp",false)) v.addElement("Uucp");
			if (on(h,"server lock",false)) v.addElement("Lock");
		}
		ln(b,pad("Characteristics:",20)+join(v," "));
		String inc=g(h,"server incoming","both").toLowerCase();
		String s=inc.equals("both")? "Telnet LAT": inc.equals("telnet")? "Telnet": inc.equals("lat")? "LAT": "None";
		if (g(h,"server incoming password","password").equalsIgnoreCase("nopassword")) s+=" (No Passwords Required)";
		ln(b,pad("Incoming Logins:",20)+s);
	}

	String limits(Hashtable h) {
		return or(g(h,"server node limit","none"),"(none)")+"/"+or(g(h,"server host limit","none"),"(none)");
	}

	void boot(StringBuffer b,Hashtable h) {
		ln2(b,"TFTP Loadhost:",20,or(g(h,"server loadhost",""),"(undefined)"),"Backup TFTP Host:",19,
			or(g(h,"server secondary loadhost",""),"(undefined)"));
		ln(b,pad("NetWare Loadhost:",20)+or(g(h,"server netware loadhost",""),"(undefined)"));
		ln(b,pad("Software File:",20)+g(h,"server software",d.name.toUpperCase()+".SYS"));
		ln2(b,"Startup File:",20,or(g(h,"server startupfile",""),"(undefined)"),"Startup retries:",19,
			g(h,"server startupfile retry","5"));
		if (yz() || atLeast("B3.5/501"))
			ln(b,pad("Boot Gateway:",20)+or(g(h,"server bootgateway",""),"(undefined)"));
		Vector v=new Vector();
		if (!on(h,"server bootp",true)) v.addElement("Bootp");
		if (!on(h,"server rarp",true)) v.addElement("RARP");
		if ((yz() || atLeast("B3.5/501")) && !on(h,"server dhcp",true)) v.addElement("DHCP");
		if (!yz() && g(h,"server reload","default").equalsIgnoreCase("always")) v.addElement("Always");
		if (!in("3a 3b 5a 5c 5e 5y 5z") && on(h,"server silentboot",false)) v.addElement("Silent");
		if (v.size()==0) v.addElement("None");
		ln(b,pad("Boot Flags:",20)+join(v," "));
	}

	void tcp(StringBuffer b,Hashtable h) {
		if (!on(h,"proto ip",true)) { ln(b,"TCP/IP  (disabled.)"); return; }
		String u="(undefined)";
		ln2(b,"TCP/IP Address:",20,g(h,"proto ip ipaddress","0.0.0.0"),"Subnet Mask:",19,
			g(h,"server subnet","255.255.255.0"));
		if (outgoing())
			ln2(b,"Nameserver:",20,or(g(h,"server nameserver",""),u),"Backup Nameserver:",19,
				or(g(h,"server secondary nameserver",""),u));
		ln2(b,"TCP/IP Gateway:",20,or(g(h,"proto ip gateway",""),u),"Backup Gateway:",19,
			or(g(h,"proto ip secondary gateway",""),u));
		if (outgoing()) ln(b,pad("Domain Name:",20)+or(g(h,"server domain",""),u));
		ln2(b,"Daytime Queries:",20,ed(h,"proto ip timeserver",true),"TCP Keepalives:",19,
			ed(h,"proto ip tcpkeepalive",true));
	}

	void lat(StringBuffer b,Hashtable h) {
		ln2(b,"LAT  Circuit Timer (msec):",29,g(h,"server circuit","80"),"Keepalive Timer (sec):",24,
			g(h,"server keepalive timer","20"));
		ln2(b,"     Multicast Timer (sec):",29,g(h,"server multicast timer","30"),"Node/Host Limits:",19,
			limits(h));
		if (!on(h,"proto lat",true)) ln(b,"     LAT protocol (disabled.)");
		if (!mps()) ln(b,"     LAT protocol is not licensed.");
	}

	void appletalk(StringBuffer b,Hashtable h) {
		if (id.equals("5c") || !on(h,"proto appletalk",true)) ln(b,"APPLETALK  (disabled.)");
		else {
			ln(b,"APPLETALK");
			ln(b,pad("Zone:",20)+g(h,"proto appletalk zone",""));
			if (yz() || atLeast("B3.5/401"))
				ln(b,pad("Devicetype:",20)+g(h,"proto appletalk devicetype","LaserWriter"));
		}
		ln(b,"-");
	}

	void zones(StringBuffer b,Hashtable h,boolean local) {
		Vector v=new Vector();
		Properties p=counters();
		String all=p.getProperty("zones",g(h,"proto appletalk zone",""));
		StringTokenizer st=new StringTokenizer(local? p.getProperty("localzones",all): all,",");
		while (st.hasMoreTokens()) v.addElement(st.nextToken().trim());
		ln(b,"AppleTalk Zones:");
		ln(b,"Zone count: "+v.size());
		ln(b,"----------------");
		ln(b,"Zone Name");
		ln(b,"----------------");
		for (int i=0;i<v.size();i++) ln(b,(String)v.elementAt(i));
	}

	void netware(StringBuffer b,Hashtable h) {
		if (!on(h,"proto netware",true)) { ln(b,"NETW  (disabled.)"); return; }
		String n="proto netware ";
		ln(b,"NETW  Loadserver: (none)");
		ln2(b,"Remote Pserver:",20,or(g(h,n+"printserver",""),"(none)"),"Internal routing:",19,
			ed(h,n+"routing",true)+".");
		boolean split=yz() || atLeast("B3.5/205");
		if (yz() || atLeast("B3.5/201")) {
			if (split)
				ln2(b,"SAP Broadcast(52c/47):",24,(on(h,n+"sap 52c",true)? "Y": "N")+"/"+(on(h,n+"sap 47",true)? "Y": "N"),
					"Internal network:",19,g(h,n+"internal",HW.substring(6).replace("-","").toLowerCase()));
			else ln2(b,"SAP Broadcast:",20,ed(h,n+"sap",true),"Internal network:",19,
				g(h,n+"internal",HW.substring(6).replace("-","").toLowerCase()));
			ln2(b,"RIP Broadcast:",20,ed(h,n+"rip",true),"Poll Interval:",19,g(h,n+"poll","9"));
		} else ln(b,pad("Internal network:",20)+g(h,n+"internal",HW.substring(6).replace("-","").toLowerCase()));
		ln(b,"Frame types:");
		ln(b,pad("  Ether II",20)+ed(h,n+"encapsulation ether_ii",true));
		ln(b,pad("  802.3(Native)",20)+ed(h,n+"encapsulation native",true));
		ln(b,pad("  802.2(SNAP)",20)+ed(h,n+"encapsulation snap",true));
		ln(b,pad("  802.2",20)+ed(h,n+"encapsulation 802_2",true));
	}

	void access(StringBuffer b,Hashtable h) {
		ln(b,"NETW  Fileserver Access List:");
		ln(b,"-----------------------------");
		ln(b,"Fileserver Name");
		ln(b,"-----------------------------");
		ln(b,"=============================");
		Vector v=names(h,"nwaccess ");
		for (int i=0;i<v.size();i++) {
			String s=(String)v.elementAt(i);
			if (s.equalsIgnoreCase("local")) ln(b,"LOCAL (all servers on local net)");
			else if (s.equalsIgnoreCase("all")) ln(b,"ALL (all servers)");
			else ln(b,s);
		}
	}

	void protocolCounters(StringBuffer b,Hashtable h) {
		Properties p=counters();
		ln(b,"Seconds since zeroed:  "+num(p,"seconds"));
		ln(b,"                    Received    Sent");
		if (!mps()) ln(b,"LAT      Not licensed.");
		else ln(b,pad("LAT      Messages:",20)+pad(num(p,"lat.received"),12)+num(p,"lat.sent"));
		ln(b,pad("TCP      Messages:",20)+pad(num(p,"tcp.received"),12)+num(p,"tcp.sent"));
		ln(b,pad("APPLE    Frames:",20)+pad(num(p,"apple.received"),12)+num(p,"apple.sent"));
		ln(b,pad("NETW     Frames:",20)+pad(num(p,"netw.received"),12)+num(p,"netw.sent"));
		ln(b,pad("NetBIOS  packets:",20)+pad(num(p,"netbios.received"),12)+num(p,"netbios.sent"));
	}

	void logging(StringBuffer b,Hashtable h) {
		String dest=g(h,"logging dest","none");
		if (dest.equalsIgnoreCase("none")) { ln(b,"Logging disabled."); return; }
		String[] k={"commands","modem","network","printer","security","system"};
		StringBuffer s=new StringBuffer("Logging to \""+dest+"\":");
		for (int i=0;i<k.length;i++) if (on(h,"logging "+k[i],false)) s.append(' ').append(cap(k[i]));
		ln(b,s.toString());
	}

	/** First line of list port, show port and show port status. */
	String header(int p,Properties c,String user) {
		if (user==null) user=c.getProperty("port."+p+".user","").trim();
		String state=c.getProperty("port."+p+".state",d.inuse.contains(""+p)? "Active": "Idle").trim();
		String s="Port "+p+":";
		if (outgoing() || parallel(p)) s=pad(s+" Username: "+user,36);
		return s+" Physical Port "+p+" ("+state+")";
	}

	void port(StringBuffer b,Hashtable h,int p) {
		String k="port "+p+" ";
		ln(b,header(p,counters(),or(g(h,k+"username",""),"")));
		Vector v=new Vector();
		if (parallel(p)) {
			ln(b,pad("Port Name:",22)+g(h,k+"name","Port_"+p));
			String[][] pc={{"bitronics","Bitronics"},{"dsrlogout","DSR"},{"inactivity logout","Inactive"},
				{"signal check","Signal"},{"password incoming","IncPassword"},{"broadcast","Broadcast"}};
			for (int i=0;i<pc.length;i++) if (on(h,k+pc[i][0],i==0 || i==2)) v.addElement(pc[i][1]);
			ln(b,"Characteristics: "+(v.size()==0? "None": join(v," ")));
			return;
		}
		ln2(b,"Char Size/Stop Bits:",22,g(h,k+"character","8")+"/"+g(h,k+"stop","1"),"Input Speed:",17,
			g(h,k+"speed","9600"));
		String f=g(h,k+"flow control","cts").toLowerCase();
		f=f.equals("cts")? "Cts/Rts": f.equals("xon")? "Xon/Xoff": f.equals("dsr")? "Dsr/Dtr": cap(f);
		ln2(b,"Flow Ctrl:",22,f,"Output Speed:",17,g(h,k+"speed","9600"));
		ln2(b,"Parity:",22,cap(g(h,k+"parity","none")),"Modem Control:",17,
			on(h,k+"modem control",false)? "Enabled": "None");
		ln2(b,"Access:",22,cap(g(h,k+"access",p==sFirst? "local": "dynamic")),"Local Switch:",17,
			or(g(h,k+"local switch","none"),"None"));
		if (!outgoing()) ln(b,pad("Port Name:",22)+g(h,k+"name","Port_"+p));
		else {
			ln2(b,"Backward:",22,or(g(h,k+"backward","none"),"None"),"Port Name:",17,g(h,k+"name","Port_"+p));
			ln2(b,"Break Ctrl:",22,cap(g(h,k+"break","local")),"Session Limit:",17,g(h,k+"session limit","4"));
			String t=g(h,k+"type","softcopy").toLowerCase();
			t=t.startsWith("soft")? "Soft": t.startsWith("hard")? "Hard": cap(t);
			String term=g(h,k+"term","none");
			ln2(b,"Forward:",22,or(g(h,k+"forward","none"),"None"),"Terminal Type:",17,
				t+" ("+(term.equalsIgnoreCase("none")? "": term)+")");
			if (g(h,k+"slip","disabled").equalsIgnoreCase("dedicated")) ln(b,pad("Packet Mode:",22)+"Slip");
			else {
				boolean ded=h.get(k+"dedicated lat")!=null || h.get(k+"dedicated telnet")!=null;
				String m=ded? "dedicated": "preferred";
				ln(b,(ded? "Dedicated": "Preferred")+" Services:");
				ln(b,"  (Lat)     "+g(h,k+m+" lat",""));
				ln(b,"  (Telnet)  "+g(h,k+m+" telnet",""));
			}
		}
		String[][] sc={{"command completion","Completion"},{"dsrlogout","DSR"},{"dtrwait","Dtrwait"},
			{"inactivity logout","Inactive"},{"passflow","PassFlow"},{"password","Password"},
			{"printer","Printer"},{"signal check","Signal"},{"password incoming","IncPassword"}};
		for (int i=0;i<sc.length;i++) if (on(h,k+sc[i][0],false)) v.addElement(sc[i][1]);
		if (outgoing()) {
			String[][] oc={{"autobaud","Autobaud"},{"autoconnect","Autoconnect"},{"autoprompt","Autoprompt"},
				{"autostart","Autostart"},{"broadcast","Broadcast"},{"dialback","Dialback"},{"dialup","Dialup"},
				{"loss notification","Loss"},{"menu","Menu"},{"queue","Queueing"},{"remote configure","Conf"},
				{"security","Secure"},{"telnet pad","Telnet"},{"verification","Verify"}};
			for (int i=0;i<oc.length;i++) if (on(h,k+oc[i][0],i==0 || i==4 || i==7)) v.addElement(oc[i][1]);
			if (on(h,k+"slip",false)) v.addElement("Slip");
		}
		ln(b,"Characteristics: "+(v.size()==0? "None": join(v," ")));
	}

	void portStatus(StringBuffer b,int p) {
		Properties c=counters();
		ln(b,header(p,c,null));
		ln(b,pad("Printer Status:",20)+c.getProperty("port."+p+".printer","Idle").trim());
		ln(b,"Authorized Groups : 0");
	}

	void portCounters(StringBuffer b) {
		Properties c=counters();
		int first=sFirst>0? sFirst: pFirst>0? pFirst: 1, last=Math.max(1,Math.max(sLast,pLast));
		for (int p=first;p<=last;p++) {
			ln(b,pad("Port "+p,9)+"Seconds Since Zeroed:  "+num(c,"seconds"));
			ln(b,"         Bytes Input:  "+pad(num(c,"port."+p+".input"),9)+"Bytes Output:  "+num(c,"port."+p+".output"));
		}
		ln(b,"-");
	}

	/** Service names, the default services of 5a/5c included. */
	Vector serviceNames(Hashtable h) {
		Vector v=names(h,"svc ");
		if (in("5a 5c")) {
			String[] k={"pcl","postscript","text"}, s={"_PCL","_PS","_TEXT"};
			for (int i=0;i<k.length;i++) if (on(h,"service default "+k[i],true)) v.addElement(nodeName(h)+s[i]);
		}
		return v;
	}

	String ports(Hashtable h,String s) {
		Vector v=new Vector(), ps=names(h,"service "+s+" port ");
		for (int i=0;i<ps.size();i++) if (on(h,"service "+s+" port "+ps.elementAt(i),false)) v.addElement(ps.elementAt(i));
		if (h.get("svc "+s)==null) v.addElement(""+pFirst);
		return v.size()==0? "N/A": join(v,",");
	}

	static final String[][] CHARS={{"appletalk","AppleTalk"},{"banner","Banner"},{"binary","Binary"},
		{"dlc","DLC"},{"formfeed","FormFeed"},{"lanmanager","LanManager"},{"lat","Lat"},{"netware","NetWare"},
		{"postscript","Postscript"},{"psconvert","PSconvert"},{"rtel","Rtel"},{"virtual","Virtual"}};

	/** Enabled characteristics; a default service (5a/5c) has its own defaults and DLC setting. */
	String chars(Hashtable h,String s) {
		Vector v=new Vector();
		String u=s.toUpperCase(), dlc=g(h,"service default dlc","disabled").toLowerCase();
		boolean def=h.get("svc "+s)==null;
		for (int i=0;i<CHARS.length;i++) {
			String c=CHARS[i][0];
			boolean on=c.equals("lat") || c.equals("netware") || c.equals("rtel");
			if (def && (c.equals("lat") || c.equals("lanmanager"))) on=c.equals("lanmanager");
			if (def && c.equals("binary")) on=u.endsWith("_PCL");
			if (def && c.equals("banner")) on=u.endsWith("_TEXT");
			if (def && c.equals("postscript")) on=u.endsWith("_PS");
			if (def && c.equals("dlc")) on=u.endsWith(dlc.equals("postscript")? "_PS": "_"+dlc.toUpperCase());
			if (on(h,"service "+s+" "+c,on)) v.addElement(CHARS[i][1]);
		}
		return join(v," ");
	}

	void services(StringBuffer b,Hashtable h) {
		ln(b,"Service Name      Ports   Characteristics");
		ln(b,"----------------  ------  ---------------");
		Vector v=serviceNames(h);
		for (int i=0;i<v.size();i++) {
			String s=(String)v.elementAt(i);
			ln(b,pad(s,18)+pad(ports(h,s),8)+chars(h,s));
		}
	}

	void service(StringBuffer b,Hashtable h,String name) {
		Vector v=serviceNames(h);
		String s=null;
		for (int i=0;i<v.size();i++) if (((String)v.elementAt(i)).equalsIgnoreCase(name)) s=(String)v.elementAt(i);
		if (s==null) { ln(b,"%Error: Service not found"); return; }
		String k="service "+s+" ";
		ln(b,"Service: "+s);
		String ident=h.get("svc "+s)!=null? "": d.name+" Parallel Port "+(s.endsWith("_PCL")? "PCL/binary":
			s.endsWith("_PS")? "PostScript": "Text")+" Service";
		ln(b,"Ident: "+or(g(h,k+"identification",ident),"")+"   Rating: 255");
		String tcp=g(h,k+"tcpport","none"), tel=g(h,k+"telnetport","none");
		String sock=!tcp.equalsIgnoreCase("none")? "  (TCP "+tcp+")": !tel.equalsIgnoreCase("none")? "  (Telnet "+tel+")": "";
		ln(b,"Ports: "+ports(h,s)+sock);
		ln(b,"Characteristics: "+chars(h,s));
		ln(b,"SOJ: <"+or(g(h,k+"soj",""),"")+">   EOJ: <"+or(g(h,k+"eoj",""),"")+">");
		ln(b,"-");
	}

	void snmp(StringBuffer b,Hashtable h) {
		ln(b,"Community Name    Access");
		ln(b,"----------------  ----------");
		Vector v=names(h,"snmp ");
		for (int i=0;i<v.size();i++) {
			String a=g(h,"snmp "+v.elementAt(i),"read").toLowerCase();
			a=a.equals("both")? "Read-Write": a.equals("none")? "None": "Read-Only";
			b.append(pad((String)v.elementAt(i),18)+a+" \r\n");
		}
	}

	void dialback(StringBuffer b,Hashtable h) {
		ln(b,"Dialback Users:");
		ln(b,"Name              Telephone");
		Vector v=names(h,"dialback ");
		if (v.size()==0) ln(b,"%Info: No dialback users defined.");
		for (int i=0;i<v.size();i++) ln(b,pad((String)v.elementAt(i),18)+g(h,"dialback "+v.elementAt(i),"").replace(' ','-'));
	}

	void telnetHosts(StringBuffer b,Hashtable h) {
		ln(b,"Telnet Hosts:");
		ln(b,"Address           Name");
		Vector v=names(h,"telnet host ");
		for (int i=0;i<v.size();i++) ln(b,pad(g(h,"telnet host "+v.elementAt(i),""),18)+v.elementAt(i));
	}

	void ipsecurity(StringBuffer b,Hashtable h) {
		boolean old=!atLeast("B3.5/204");
		ln(b,"IP Security Table:");
		ln(b,"Address           Incoming  Outgoing  "+(old? "Reserved  ": "")+"Printing  "+"Ports");
		Vector v=names(h,"ipsec ");
		String all=(sFirst>0? sFirst: pFirst)+"-"+Math.max(sLast,pLast);
		for (int i=0;i<v.size();i++) {
			StringTokenizer st=new StringTokenizer(g(h,"ipsec "+v.elementAt(i),""));
			StringBuffer s=new StringBuffer(pad((String)v.elementAt(i),18));
			for (int j=0;j<3 && st.hasMoreTokens();j++) s.append(pad(cap(st.nextToken()),10)+(old && j==1? pad("-",10): ""));
			String list=st.hasMoreTokens()? st.nextToken(): "0";
			boolean net=(","+list+",").indexOf(",0,")>=0;
			Vector ps=new Vector();
			StringTokenizer lt=new StringTokenizer(list,",");
			while (lt.hasMoreTokens()) { String t=lt.nextToken(); if (!t.equals("0")) ps.addElement(t); }
			String p=join(ps,",");
			if (p.equals(all) && net) p="(All)";
			s.append(p.length()==0? "Net": net? p+" Net": p);
			ln(b,s.toString());
		}
	}

	void slip(StringBuffer b,Hashtable h) {
		String mtu=g(h,"slip default mtu","rfc");
		ln(b,"SLIP Defaults:");
		ln(b,"MTU        Broadcast   Force");
		ln(b,"---------  ----------  ----------");
		String dm=mtu.equalsIgnoreCase("rfc")? "1006": mtu;
		String db=ed(h,"slip default broadcast",false), df=ed(h,"slip default force",false);
		ln(b,pad(dm,11)+pad(db,12)+df);
		ln(b,"IP Address        Port  MTU     Broadcast   Autostart  Force       Flags");
		ln(b,"----------------  ----  ------  ----------  ---------  ----------  -----");
		Vector v=names(h,"slipport ");
		for (int i=0;i<v.size();i++) {
			String k="slipport "+v.elementAt(i)+" ";
			String ip=g(h,k+"ipaddress","none");
			ip=ip.equalsIgnoreCase("none") || ip.equals("null")? "None  -": ip;
			String m=slipValue(g(h,k+"mtu","default"),dm);
			if (m.equalsIgnoreCase("rfc")) m="1006";
			ln(b,pad(ip,18)+pad((String)v.elementAt(i),6)+pad(m,8)+pad(slipValue(g(h,k+"broadcast","default"),db),12)
				+pad(cap(g(h,k+"autostart","disabled")),11)+pad(slipValue(g(h,k+"force","default"),df),12)+"-");
		}
	}

	/** A port's SLIP value, or the default in parentheses. */
	static String slipValue(String v,String def) {
		if (v.equalsIgnoreCase("default") || v.equals("null")) return "("+def+")";
		return v.length()>0 && Character.isDigit(v.charAt(0))? v: cap(v);
	}
}
