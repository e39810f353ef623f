/*
 * Lets the user set either a serial port's speed and dynamic or remote access, or a parallel
 * port's bitronics option, and returns the choice as a new PortConfig. display constructs the
 * dialog, shows it and reads getResult once setVisible returns. The constructor's init builds only
 * the controls for the chosen kind and preselects them from the given configuration or from
 * defaults. A button press copies the selections into fields through setResult and closes. The
 * cancelled flag starts true and only OK clears it, so the caller tells a cancel by the flag on
 * the result.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.server.Server;

/**
 *
 * This dialog lets the user edit a serial or parallel port configuration, starting from the
 * given configuration or from defaults.
 */
public final class PortSetupDialog extends JMDialog
{
   /** Creates a new port setup dialog */
   public PortSetupDialog(Script script, Frame frame, Server server, Vector portList, PortConfig initialConfig,
                          boolean serial)
   {
      super(frame, "Port Setup", true, script,
         script.getApplication(), false, false,
         384, 256);

      Debug.report ("Begin port setup dialog init");
      init (script, frame, server, portList, initialConfig, serial);
   }

   private void init(Script script, Frame frame, Server server, Vector portList,
                     PortConfig initialConfig, boolean serial)
   {
      this.script = script;
      this.frame = frame;
      this.server = server;
      this.serial = serial;

      setLayout(new BorderLayout());
      // The prompt names every port in the list, for example "Configure ports 1 and 2".
      String portListStr = createStringFromList(portList);
      LinkLabel prompt = new LinkLabel("Configure " + portListStr, 20, 20, Label.CENTER);
      prompt.setFont(new Font("Helvetica", Font.BOLD, 14));
      add("North", prompt);

      if (serial)
      {
         speedCH = new JMChoice();
         // Serial mode casts the server to EPSServer, whose serialSpeedList supplies the choice
         // items. Each item must parse as an int for setResult.
         String[] speedList = ((EPSServer)server).serialSpeedList();
         for (int i = 0; i < speedList.length; ++i)
         {
            speedCH.add(speedList[i]);
         }
         accessCBG = new JMCheckboxGroup();
         accessDynamicCB = new JMCheckbox("Dynamic", accessCBG);
         accessRemoteCB = new JMCheckbox("Remote", accessCBG);
      }
      else
      {
         bitronicsCBG = new JMCheckboxGroup();
         bitronicsEnabledCB = new JMCheckbox("Enabled", bitronicsCBG);
         bitronicsDisabledCB = new JMCheckbox("Disabled", bitronicsCBG);
      }

      // An initial configuration must match the mode: SerialPortConfig for serial and
      // ParallelPortConfig otherwise, or the casts below throw ClassCastException.
      if (initialConfig != null)
      {
         if (serial)
         {
            SerialPortConfig sconfig = (SerialPortConfig)initialConfig;
            // The speed is selected by its decimal text, so a speed of 9600 selects the item
            // "9600".
            speedCH.select(String.valueOf(sconfig.speed));
            if (sconfig.dynamic)
            {
               accessCBG.setSelectedCheckbox (accessDynamicCB);
            }
            else
            {
               accessCBG.setSelectedCheckbox (accessRemoteCB);
            }
         }
         else
         {
            ParallelPortConfig pconfig = (ParallelPortConfig)initialConfig;
            if (pconfig.bitronics)
            {
               bitronicsCBG.setSelectedCheckbox (bitronicsEnabledCB);
            }
            else
            {
               bitronicsCBG.setSelectedCheckbox (bitronicsDisabledCB);
            }
         }
      }
      else
      {
         if (serial)
         {
            // Without an initial configuration, serial defaults to the last speed in the list and
            // to dynamic access, which needs a non-empty list. Parallel defaults to bitronics
            // enabled.
            String[] speedList = ((EPSServer)server).serialSpeedList();
            speedCH.select(speedList[speedList.length - 1]);
            accessCBG.setSelectedCheckbox (accessDynamicCB);
         }
         else
         {
            bitronicsCBG.setSelectedCheckbox (bitronicsEnabledCB);
         }
      }

      Panel center = new Panel ();
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      center.setLayout(gridbag);

      // One constraints object is reused. GridBagLayout.setConstraints stores a copy, so each
      // later change, such as insets.top or fill NONE, affects only the components set after it.
      // gridwidth REMAINDER stays in force, putting each serial control on its own row.
      c.ipady = 2;
      c.fill = GridBagConstraints.HORIZONTAL;
      if (serial)
      {
         prompt = new LinkLabel("Select the serial port's speed:",
                                   0, 0, Label.LEFT);
         c.insets.left = 10;
         c.insets.right = 10;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.gridwidth = GridBagConstraints.REMAINDER;
         gridbag.setConstraints(prompt, c);
         center.add(prompt);

         c.insets.top = 2;
         c.fill = GridBagConstraints.NONE;
         gridbag.setConstraints(speedCH, c);
         center.add (speedCH);

         Panel p = new Panel ();
         p.setLayout (new FlowLayout(FlowLayout.CENTER, 10, 5));
         prompt = new LinkLabel(
                       "Do you want to use <AccessDynamic|dynamic> or <AccessRemote|remote> access?",
                                 0, 0, Label.LEFT);
         p.add(prompt);
         p.add (accessDynamicCB);
         p.add (accessRemoteCB);

         c.insets.top = 2;
         gridbag.setConstraints(p, c);
         center.add (p);
      }
      else
      {
         Panel p = new Panel ();
         p.setLayout (new FlowLayout(FlowLayout.CENTER, 10, 5));
         prompt = new LinkLabel("Do you want to enable <Bitronics|bitronics>?",
                                0, 0, Label.LEFT);
         p.add(prompt);
         p.add(bitronicsEnabledCB);
         p.add(bitronicsDisabledCB);

         c.insets.top = 2;
         gridbag.setConstraints(p, c);
         center.add(p);
      }

      add("Center", center);

      try
      {
         okBTN = createOkButton();
         cancelBTN = createCancelButton();
      }
      catch(Exception e)
      {
         Debug.printStackTrace(e);
      }

       Panel buttonPanel = new Panel ();
       buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
       buttonPanel.add (okBTN);
       buttonPanel.add (cancelBTN);
       add("South", buttonPanel);

       // Any way of closing other than OK leaves cancelled true.
       cancelled = true;
   }

   /**
    * Packing after super.addNotify sizes the window to its components once the native peer exists.
    */
   public void addNotify()
   {
      super.addNotify();
      pack();
   }



   /**
    * Builds the port phrase: one entry gives "port 1", two give "ports 1 and 2", and three or more
    * give "ports 1, 2, and 3", with a final "and". An empty list falls into the last branch, where
    * elementAt(0) throws ArrayIndexOutOfBoundsException.
    */
   private String createStringFromList(Vector portList)
   {
      String res = new String ();
      if (portList.size() == 1)
      {
         res += BASE_PORT_LIST_STR + " " + portList.elementAt(0);
      }
      else if (portList.size() == 2)
      {
         res += BASE_PORT_LIST_STR_PLURAL + " " + portList.elementAt(0) + " and " + portList.elementAt(1);
      }
      else
      {
         res += BASE_PORT_LIST_STR_PLURAL + " " + portList.elementAt(0);
         for (int i = 1; i < portList.size() - 1; i++)
         {
            res += ", " + portList.elementAt(i);
         }
         res += ", and " + portList.elementAt(portList.size()-1);
      }
      return res;
   }

   /**
    * Links in the prompts carry a help tag, which is passed to the script's help.
    */
   public void linkClicked(Object target, String tag)
   {
      script.showHelp(tag);
   }

   /**
    * setResult runs for both buttons, so the returned config holds the current selections either
    * way; only cancelled tells whether OK was pressed.
    */
   public void buttonClicked(Object target, String id)
   {
      if (target == okBTN)
      {
         cancelled = false;
      }
      setResult();
      close();
    }

    // copy the dialog's selections into fields so that getResult can return them
    void setResult()
    {
       if (serial)
       {
          // parseInt throws NumberFormatException if the selected speed item is not a decimal
          // integer.
          speed = Integer.parseInt (speedCH.getSelectedItem());
          dynamic = accessDynamicCB.getState();
       }
       else
       {
          bitronics = bitronicsEnabledCB.getState();
       }
     }

    /**
     * Builds a fresh config rather than changing the initial one. Its port number is -1, as the
     * dialog's settings are not tied to one port of the list.
     */
    PortConfig getResult()
    {
       if (serial)
       {
          return new SerialPortConfig(-1, speed, dynamic, cancelled);
       }
       else
       {
          return new ParallelPortConfig(-1, bitronics, cancelled);
       }
    }

    public static PortConfig display(Script script, Frame frame, Server server, Vector portList, PortConfig initialConfig,
                                     boolean serial)
    {
       return _display (script, frame, server, portList, initialConfig, serial);
    }

    private static PortConfig _display(Script script, Frame frame, Server server, Vector portList,
                                       PortConfig initialConfig, boolean serial)
    {
       PortSetupDialog dlg = new PortSetupDialog(script, frame, server, portList, initialConfig, serial);
       dlg.setVisible (true);
       // getResult is read as soon as setVisible returns; the dialog reference is then dropped.
       PortConfig res = dlg.getResult();
       dlg = null;
       return res;
    }
    // port list wording
    private static String   BASE_PORT_LIST_STR_PLURAL = "ports";
    private static String   BASE_PORT_LIST_STR        = "port";

    private static String   okPrompt = "Ok";
    private static String   cancelPrompt = "Cancel";

    /**
     * Selections copied by setResult; only the group matching serial is filled.
     */
    private int             speed;
    private boolean         dynamic;
    private boolean         bitronics;

    private boolean         serial;

    private Script          script;
    private Frame           frame;
    private boolean         cancelled;

    private Server          server;

    private JMChoice          speedCH;
    private JMCheckboxGroup   accessCBG;
    private JMCheckbox        accessDynamicCB;
    private JMCheckbox        accessRemoteCB;
    private JMCheckboxGroup   bitronicsCBG;
    private JMCheckbox        bitronicsEnabledCB;
    private JMCheckbox        bitronicsDisabledCB;

    private IconButton okBTN;
    private IconButton cancelBTN;
}
