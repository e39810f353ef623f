package dorladex.eps;

import java.util.Hashtable;

import dorladex.dorladex.Table;
import dorladex.dorladex.server.Server;

/**
 * The PortConfig for serial ports.
 **/
class SerialPortConfig extends PortConfig implements Cloneable
{
  /**
   * The speed of this port.
   **/
  public int speed;

  /**
   * Indicates whether or not this is a dynamic port, regardless of what's
   * expliciltely set for the port by the PortTable.  This is because the
   * current selected protocols affect the dynamic setting.
   **/
  public boolean dynamic;

  /**
   * Constructs a Serial PortConfig with the given parameters.
   **/
  public SerialPortConfig( int portNum , int speed , boolean dynamic ,
                           boolean cancelled )
  {
    super( portNum , cancelled );
    this.speed = speed;
    this.dynamic = dynamic;
  }

  /**
   * Generates serial specific configuration information into the server.
   **/
  public void generateConfig( Server server , int level , String pageName ,
                              Table table , int row )
  {
    // Uses the same true-to-"dynamic", false-to-"remote" mapping as getConfigString; keep the two
    // in step.
    String access = dynamic ? "dynamic" : "remote";
    // With port 2 at 9600 this sets "port.serial.2.speed" to "9600" and "port.serial.2.access" to
    // "dynamic" or "remote".
    server.set( "port.serial." + portNum + ".speed" , String.valueOf( speed ));
    server.set( "port.serial." + portNum + ".access" , access );
    int id = server.addSummaryValue( level , "Speed" , String.valueOf( speed ) , pageName );
    // Both summary entries point back to the same table row.
    server.addSetAction( id , table , row );
    id = server.addSummaryValue( level , "Access" , access , pageName );
    server.addSetAction( id , table , row );
  }

  /**
   * Turns the port on.
   **/
  public void setPortForService( Server server , String service )
  {
    // The port is turned on by creating the node "service.<service>.port.serial.<n>" with an empty
    // table; the node carries no values of its own.
    server.set( "service." + service + ".port.serial." + portNum , new Hashtable( ));
  }

  /**
   * Returns the serial parameter string for display purposes.
   **/
  public String getConfigString( )
  {
    // For example "Speed = 9600 / access = dynamic".
    String sp = "Speed = " + speed;
    String ac = "access = " + ( dynamic ? "dynamic" : "remote" );
    return sp + " / " + ac;
  }
}
