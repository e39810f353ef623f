/*
 * Stand-in for the print server device, not the device's firmware. A small program for running
 * and testing the console without the hardware: it speaks the device's command session on
 * 127.0.0.1 and keeps the settings that the console writes, printing every reply from them.
 *
 * java -cp target/classes standin.PrintServerStandIn --port 2300 [--product 2a] [--name EPS2]
 *      [--version V3.6/3] [--login access] [--priv system] [--inuse 2,3] [--counters FILE]
 *
 * --port 0 picks a free port. --product is the product ID (it decides the ports and the reply
 * layouts), --name the product name and --version the software version shown by "show version",
 * --login and --priv the login and privileged passwords until a set changes them, --inuse the ports that have active
 * connections ("set port N ..." on them is refused until "logout port N").
 *
 * --counters FILE is a plain key=value text file (lines starting with # are comments), read again on
 * each statistics query; missing keys give 0, or "Idle" for the states:
 *   seconds=3600                     seconds since the counters were zeroed
 *   port.N.input=1000                bytes in and out on port N (show port all counters)
 *   port.N.output=2000
 *   port.N.state=Idle                port state shown after "Physical Port N" ("Busy", ...)
 *   port.N.user=fred                 user logged on to port N
 *   port.N.printer=Not Ready PE      printer status words of port N (show port N)
 *   lat.received=100  lat.sent=200   protocol counters of show protocol; the same for
 *                                    tcp., apple., netw. and netbios.
 *   zones=Sales,Engineering          AppleTalk zones seen on the network (show proto appletalk zone;
 *                                    without it the zone set by "proto appletalk zone")
 *   localzones=Sales                 zones of the local network (... zone local; default: zones)
 */
package standin;

import java.io.*;
import java.net.*;
import java.util.*;

/**
 * Listens on 127.0.0.1, one thread per connection, all connections sharing one settings store of
 * two layers: permanent (def, purge; read by list) and current (set, clear; read by show).
 */
public class PrintServerStandIn implements Runnable {
	String product="2a", name="EPS2", version="V3.6/3", login="access", priv="system", counters;
	Vector inuse=new Vector();
	/** Every command line received, in order (passwords left out). */
	Vector log=new Vector();
	Vector open=new Vector();
	Hashtable perm, cur;
	DeviceReplies replies;
	ServerSocket socket;
	boolean stopped;

	public PrintServerStandIn(String[] args) throws IOException {
		int port=2300;
		for (int i=0;i+1<args.length;i+=2) {
			String o=args[i], v=args[i+1];
			if (o.equals("--port")) port=Integer.parseInt(v);
			else if (o.equals("--product")) product=v;
			else if (o.equals("--name")) name=v;
			else if (o.equals("--version")) version=v;
			else if (o.equals("--login")) login=v;
			else if (o.equals("--priv")) priv=v;
			else if (o.equals("--counters")) counters=v;
			else if (o.equals("--inuse")) {
				StringTokenizer st=new StringTokenizer(v,", ");
				while (st.hasMoreTokens()) inuse.addElement(st.nextToken());
			} else throw new IllegalArgumentException("Unknown option: "+o);
		}
		replies=new DeviceReplies(this);
		perm=replies.factory();
		cur=replies.factory();
		socket=new ServerSocket(port,50,InetAddress.getByName("127.0.0.1"));
		Thread t=new Thread(this,"stand-in accept");
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws IOException {
		PrintServerStandIn s=new PrintServerStandIn(args);
		System.out.println("Print server stand-in "+s.product+" listening on 127.0.0.1:"+s.getPort());
		while (!s.stopped) {
			try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
		}
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public Vector getCommandLog() {
		return log;
	}

	public void stop() {
		stopped=true;
		try { socket.close(); } catch (IOException e) {}
		for (int i=open.size()-1;i>=0;i--) {
			try { ((Socket)open.elementAt(i)).close(); } catch (Exception e) {}
		}
	}

	public void run() {
		while (!stopped) {
			try {
				final Socket s=socket.accept();
				Thread t=new Thread("stand-in session") {
					public void run() { session(s); }
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!stopped) e.printStackTrace();
			}
		}
	}

	/** One login session: password, then commands until logout or end of input. */
	void session(Socket s) {
		open.addElement(s);
		try {
			InputStream in=s.getInputStream();
			OutputStream out=s.getOutputStream();
			send(out,"Login password> ");
			String line=readLine(in);
			if (line==null) return;
			if (!line.equals(password("server login password",login))) { send(out,"Invalid password\r\n"); return; }
			boolean privileged=false;
			send(out,"Local> ");
			while (!stopped && (line=readLine(in))!=null) {
				synchronized (this) { log.addElement(line); }
				String[] w=words(line,null);
				String reply;
				if (w.length==2 && w[0].equalsIgnoreCase("set") && w[1].equalsIgnoreCase("privileged")) {
					send(out,"Password> ");
					String p=readLine(in);
					if (p==null) return;
					privileged=p.equals(password("server privileged password",priv));
					reply=privileged? "": "Invalid password\r\n";
				} else if (w.length==1 && w[0].equalsIgnoreCase("logout")) return;
				else reply=command(line,privileged);
				send(out,reply+(privileged? "Local>> ": "Local> "));
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try { s.close(); } catch (IOException e) {}
			open.removeElement(s);
		}
	}

	/** A password set in the current layer, else the one from the options. */
	synchronized String password(String key,String option) {
		String v=(String)cur.get(key);
		return v==null? option: v;
	}

	static void send(OutputStream out,String text) throws IOException {
		out.write(text.getBytes("ISO-8859-1"));
		out.flush();
	}

	/** A line without its CR/LF; null at end of input. */
	static String readLine(InputStream in) throws IOException {
		StringBuffer b=new StringBuffer();
		int c;
		while ((c=in.read())!=-1 && c!='\n') b.append((char)c);
		if (c==-1 && b.length()==0) return null;
		int n=b.length();
		while (n>0 && b.charAt(n-1)=='\r') n--;
		return b.toString().substring(0,n);
	}

	/**
	 * Splits on runs of whitespace, keeping "double-quoted" words together (without the quotes).
	 * When quoted is given, it gets a Boolean for each word.
	 */
	static String[] words(String line,Vector quoted) {
		Vector v=new Vector();
		int i=0, n=line.length();
		while (i<n) {
			char c=line.charAt(i);
			if (Character.isWhitespace(c)) { i++; continue; }
			int start=i;
			boolean q=c=='"';
			if (q) {
				int end=line.indexOf('"',i+1);
				if (end<0) end=n;
				v.addElement(line.substring(i+1,end));
				i=end+1;
			} else {
				while (i<n && !Character.isWhitespace(line.charAt(i))) i++;
				v.addElement(line.substring(start,i));
			}
			if (quoted!=null) quoted.addElement(Boolean.valueOf(q));
		}
		String[] w=new String[v.size()];
		v.copyInto(w);
		return w;
	}

	/** Runs one command line and gives its reply lines, each ended by CR LF. */
	synchronized String command(String line,boolean privileged) {
		if (line.trim().length()==0 || line.trim().startsWith("#")) return "";
		Vector qv=new Vector();
		String[] w=words(line,qv);
		boolean[] q=new boolean[w.length];
		for (int i=0;i<w.length;i++) q[i]=((Boolean)qv.elementAt(i)).booleanValue();
		String verb=w[0].toLowerCase();
		if (verb.equals("def") || verb.equals("set") || verb.equals("purge") || verb.equals("clear")
			|| verb.equals("init")) {
			if (!privileged) return "%Error: Privileged command\r\n";
			if (verb.equals("init")) return init(w);
			if (w.length<2) return "%Error: Unknown command\r\n";
			String[] b=new String[w.length-1];
			boolean[] bq=new boolean[w.length-1];
			System.arraycopy(w,1,b,0,b.length);
			System.arraycopy(q,1,bq,0,b.length);
			if (verb.equals("set") && b.length>1 && b[0].equalsIgnoreCase("port") && inuse.contains(b[1]))
				return "There are still active connections\r\n";
			if (verb.equals("def") || verb.equals("set")) define(verb.equals("def")? perm: cur,b,bq);
			else delete(verb.equals("purge")? perm: cur,b,bq);
			return "";
		}
		if (w.length==3 && verb.equals("logout") && w[1].equalsIgnoreCase("port")) {
			inuse.removeElement(w[2]);
			return "";
		}
		String r=null;
		if (verb.equals("list")) r=replies.list(perm,w,false);
		else if (verb.equals("show")) r=replies.list(cur,w,true);
		return r==null? "%Error: Unknown command\r\n": r;
	}

	String init(String[] w) {
		String what=w.length>1? w[1].toLowerCase(): "";
		if (what.equals("factory")) {
			perm=replies.factory();
			cur=replies.factory();
		} else if (what.equals("delay") || what.equals("reload") || what.equals("noboot")) {
			cur=(Hashtable)perm.clone();
		} else return "%Error: Unknown command\r\n";
		// a reboot ends the sessions on the ports
		inuse.removeAllElements();
		return "";
	}

	/** The words from..to-1 as a store key: unquoted words lower case, "protocol" as "proto". */
	static String key(String[] w,boolean[] q,int from,int to) {
		StringBuffer b=new StringBuffer();
		for (int i=from;i<to;i++) {
			String s=q[i]? w[i]: w[i].toLowerCase();
			if (s.equals("protocol") && !q[i]) s="proto";
			if (b.length()>0) b.append(' ');
			b.append(s);
		}
		return b.toString();
	}

	static boolean is(String[] w,int i,String word) {
		return i<w.length && w[i].equalsIgnoreCase(word);
	}

	/** def / set: stores the body; the last word is the value, the words before it the key. */
	void define(Hashtable h,String[] w,boolean[] q) {
		int n=w.length;
		String k=key(w,q,0,n-1), v=w[n-1];
		if (n==2 && is(w,0,"service")) h.put("svc "+v,v);
		else if (n>=5 && is(w,0,"snmp") && is(w,1,"community")) h.put("snmp "+w[2],w[n-1].toLowerCase());
		else if (k.equals("proto netware access")) h.put("nwaccess "+v,v);
		else if (is(w,0,"ipsecurity")) {
			String[] f={"incoming","outgoing","printing","ports"};
			StringBuffer b=new StringBuffer();
			for (int j=0;j<f.length;j++) {
				String s="Disabled";
				for (int i=2;i+1<n;i+=2) if (is(w,i,f[j])) s=w[i+1];
				b.append(j>0? " ": "").append(s);
			}
			h.put("ipsec "+w[1],b.toString());
		} else if (is(w,0,"slip") && is(w,1,"port") && n>2) {
			h.put("slipport "+w[2],w[2]);
			for (int i=3;i+1<n;i+=2) h.put("slipport "+w[2]+" "+w[i].toLowerCase(),w[i+1]);
		} else if (k.equals("server groups all")) {
			remove(h,null,"server group ");
			for (int i=0;i<256 && v.equalsIgnoreCase("enabled");i++) h.put("server group "+i,v);
		} else if (is(w,1,"startupfile") && n==5 && is(w,3,"retry")) {
			h.put("server startupfile",w[2]);
			h.put("server startupfile retry",w[4]);
		} else if (k.equals("server incoming") && (v.equalsIgnoreCase("password") || v.equalsIgnoreCase("nopassword")))
			h.put("server incoming password",v);
		else if (is(w,0,"logging") && (is(w,1,"none") || is(w,1,"host"))) h.put("logging dest",v);
		else if (is(w,0,"port") && (is(w,2,"preferred") || is(w,2,"dedicated")) && n>3) {
			String base="port "+w[1]+" "+w[2].toLowerCase();
			if (is(w,3,"telnet") && n>4) {
				if (q[4] || !is(w,4,"none")) h.put(base+" telnet",w[4]);
				else h.remove(base+" telnet");
			} else if (!q[3] && is(w,3,"none")) h.remove(base+" lat");
			else {
				StringBuffer b=new StringBuffer(w[3]);
				for (int i=4;i+1<n;i+=2) {
					String l=is(w,i,"node")? "Node:": is(w,i,"destination")? "Dest:": "Env:";
					b.append(' ').append(l).append(' ').append(w[i+1]);
				}
				h.put(base+" lat",b.toString());
			}
		} else h.put(k,v);
	}

	/** purge / clear: removes one entry, or all entries of a list. */
	void delete(Hashtable h,String[] w,boolean[] q) {
		int n=w.length;
		String last=w[n-1];
		boolean all=!q[n-1] && last.equalsIgnoreCase("all");
		if (is(w,0,"service")) {
			if (n==2 && !q[1] && is(w,1,"local")) { remove(h,null,"svc "); remove(h,null,"service "); }
			else if (n==2) { remove(h,"svc "+last,null); remove(h,null,"service "+last+" "); }
		} else if (is(w,0,"snmp")) remove(h,all? null: "snmp "+last,all? "snmp ": null);
		else if (is(w,0,"dialback")) remove(h,all? null: "dialback "+last,all? "dialback ": null);
		else if (is(w,0,"telnet")) remove(h,all? null: "telnet host "+last,all? "telnet host ": null);
		else if (is(w,0,"ipsecurity")) remove(h,all? null: "ipsec "+last,all? "ipsec ": null);
		else if (is(w,0,"slip")) {
			if (all) remove(h,null,"slipport ");
			else { remove(h,"slipport "+last,null); remove(h,null,"slipport "+last+" "); }
		} else if (key(w,q,0,n-1).equals("proto netware access"))
			remove(h,all? null: "nwaccess "+last,all? "nwaccess ": null);
		else h.remove(key(w,q,0,n));
	}

	/** Removes the key equal to one, and the keys starting with prefix, in any case. */
	static void remove(Hashtable h,String one,String prefix) {
		Vector gone=new Vector();
		for (Enumeration e=h.keys();e.hasMoreElements();) {
			String k=(String)e.nextElement(), l=k.toLowerCase();
			if ((one!=null && l.equals(one.toLowerCase())) || (prefix!=null && l.startsWith(prefix.toLowerCase())))
				gone.addElement(k);
		}
		for (int i=0;i<gone.size();i++) h.remove(gone.elementAt(i));
	}
}
