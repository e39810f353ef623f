/*
 * Shows a registration form of labelled text fields and, when OK is pressed, checks the entries,
 * joins them into one line of quoted, comma-separated values and mails that line through SMTP. The
 * constructor lays the form out and shows it. buttonClicked then drives validateInputs,
 * buildConfiguration and mailNDSReply in that order, passing the text along through the ndsReply
 * field. The dialog stays open when a check or the mail fails, and closes on success or on any
 * other button. The valid field turns true only after a mail was handed to SMTP without an
 * exception, and register returns it once the constructor has returned.
 */
package dorladex.eps;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Date;

import dorladex.dorladex.Bitmap;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.ButtonPanel;
import dorladex.dorladex.Debug;
import dorladex.dorladex.DorlaDex;
import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.OEMInfo;
import dorladex.dorladex.Preferences;
import dorladex.dorladex.SMTP;
import dorladex.dorladex.Script;
import dorladex.dorladex.Target;
import dorladex.dorladex.TypeSpec;

public class NDSRegisterDialog extends JMDialog
{

   public NDSRegisterDialog(Script script)
   {
      // With no script the form still opens, with a throwaway Frame as parent and "print server"
      // in the prompt text.
      super((script == null) ? new Frame("Dummy") : script.getScriptWindow(), "NDS Registration Form", true,
             script, null, false, false, 600, 400);

      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      this.setLayout(gb);

      LinkLabel prompt = new LinkLabel("Please fill out the form below accurately and completely for NDS registration. " + 
                                       "Pressing\n'OK' will send electronic mail which will register your " + 
                                       ((script == null) ? "print server" : script.getMainServer().getProductName()) + ".",
                                       0, 2, 5);

      userTF = new TextField(16);
      companyTF = new TextField(16);
      purchaseTF = new TextField(32);
      dateTF = new TextField(16);
      street1TF = new TextField(32);
      street2TF = new TextField(32);
      cityTF = new TextField(16);
      stateTF = new TextField(12);
      zipCodeTF = new TextField(12);
      countryTF = new TextField(12);
      phoneNumberTF = new TextField(16);
      emailTF = new TextField(16);

      Label userPrompt = new Label("User Name:");
      Label companyPrompt = new Label("Company:");      
      Label purchasePrompt = new Label("Place of Purchase:");
      Label datePrompt = new Label("Data of Purchase (MM/YYYY):");
      Label street1Prompt = new Label("Street Address:");
      Label street2Prompt = new Label("Street Address2:");
      Label cityPrompt = new Label("City:");
      Label statePrompt = new Label("State/Province:");
      Label zipCodePrompt = new Label("Postal Code:");
      Label countryPrompt = new Label("Country:");
      Label phoneNumberPrompt = new Label("Phone Number:");
      Label emailPrompt = new Label("Email Address:");

      // Column plan: the prompt spans all four columns in row 0. Rows 1 to 7 and row 10 put a
      // label over columns 0-1 and its field over columns 2-3. Rows 8 and 9 pack two label/field
      // pairs into single columns: city with state, and postal code with country.
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 0, 4, 1), prompt, GridBagConstraints.CENTER, GridBagConstraints.NONE);

      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0,  1, 2, 1), userPrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2,  1, 2, 1), userTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0,  2, 2, 1), companyPrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2,  2, 2, 1), companyTF, GridBagConstraints.WEST, GridBagConstraints.NONE);
      
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0,  3, 2, 1), emailPrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2,  3, 2, 1), emailTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0,  4, 2, 1), phoneNumberPrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2,  4, 2, 1), phoneNumberTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0,  5, 2, 1), datePrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2,  5, 2, 1), dateTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0,  6, 2, 1), street1Prompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2,  6, 2, 1), street1TF, GridBagConstraints.WEST, GridBagConstraints.NONE);
    
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0,  7, 2, 1), street2Prompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2,  7, 2, 1), street2TF, GridBagConstraints.WEST, GridBagConstraints.NONE);

      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0,  8, 1, 1), cityPrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(1,  8, 1, 1), cityTF, GridBagConstraints.WEST, GridBagConstraints.NONE);
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2,  8, 1, 1), statePrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(3,  8, 1, 1), stateTF, GridBagConstraints.WEST, GridBagConstraints.NONE); 

      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0,  9, 1, 1), zipCodePrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(1,  9, 1, 1), zipCodeTF, GridBagConstraints.WEST, GridBagConstraints.NONE);
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2,  9, 1, 1), countryPrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(3,  9, 1, 1), countryTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 10, 2, 1), purchasePrompt, GridBagConstraints.WEST, GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 10, 2, 1), purchaseTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

      try 
      {
         // The buttons come first, so a logo that fails to load does not leave the form without them.
         okBTN = createOkButton();
         cancelBTN = createCancelButton();
         logo = new Bitmap(Script.pictureManager.getImage("CompanyLogo"));
      } 
      catch (Exception e) 
      {
         // Whatever was assigned before the exception is kept. Any component not yet created stays
         // null and is still handed to the ButtonPanel below.
         Debug.report("Could not load needed image.");
      }

      Component [] left = { logo };
      Component [] right = { okBTN, cancelBTN };
      ButtonPanel southPanel = new ButtonPanel(false, left, right);
      // The button row spans all four columns and fills horizontally, below the last form row.
      GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 11, 4, 1), southPanel, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

      pack();
      setVisible(true);
   }

   /**
    * OK runs three steps in order. Validation stops at the first bad field. buildConfiguration
    * refreshes ndsReply from the current entries. A failed send returns before close, so the user
    * can correct the form and retry. Any other target, such as Cancel, closes without mailing and
    * leaves valid false.
    */
   public void buttonClicked(Object target, String id)
   {
      if (target == okBTN) 
      {
         if (!validateInputs())
         {
            return;
         }
         buildConfiguration();
         if (!mailNDSReply(ndsReply))
         {
            return;
         }
      }

      close();
   }

   public boolean mailNDSReply(String replyString) 
   {
      String smtpOutHost;
      // The outgoing host comes from the preferences when they exist. An empty or missing name
      // makes the user be asked, and the answer is written back so the next send does not ask
      // again.
      Preferences prefs = script.getPreferences();
      if (prefs != null) 
      {
         smtpOutHost = prefs.getSMTPOutServerName();
      }
      else 
      {
         smtpOutHost = null;
      }

      if ((smtpOutHost == null) || (smtpOutHost.length() == 0))
      {
         smtpOutHost = Preferences.askForSMTPHostName(script.getScriptWindow());
         if (prefs != null) 
         {
            prefs.setSMTPOutServerName(smtpOutHost);
         }
      }

      try 
      {
         if (smtpOutHost.equalsIgnoreCase("<none>"))
         {
            smtpOutHost = "";
         }
         // The message body is the reply line; the user's address from the form and the OEMInfo
         // register address go along with it.
         SMTP.sendMail(replyString,
                       "NDS", emailTF.getText(),
                       OEMInfo.getNDSRegisterAddress(), smtpOutHost);
         // This is the only assignment that makes valid true, so register reports success only
         // after a send that raised no exception.
         valid = true;
         return true;
      } 
      catch (Exception e) 
      {
         Debug.report("SMTP Exception " + e);
         // On any failure the user sees this error, and returning false keeps the dialog open.
         ButtonDialog.Report(script.getScriptWindow(), "Mail Delivery Error",
                             "There was a problem in delivering the mail as addressed.\n" +
                             "Please check that you entered the correct address and\n" +
                             "try again.");
         return false;
      }
   }


   public String getDisplayName()
   {
      return "NDS Registration";
   }

   /**
    * Checks run in form order and stop at the first failure, which reports the problem, moves
    * focus to that field and returns false. Only user name, email, purchase date, at least one
    * street line and postal code are required. Company, city, state, country, phone and place of
    * purchase may be empty.
    */
   public boolean validateInputs()
   {
      if (userTF.getText().length() == 0)
      {
         ButtonDialog.Report(script.getScriptWindow(), "Entry Error",
                             "A user name is required to confirm your registration.");
         userTF.requestFocus();
         return false;
      }
      
      if ((emailTF.getText().length() == 0) ||
           !validEmail(emailTF.getText()))
      {
         ButtonDialog.Report(script.getScriptWindow(), "Entry Error",
                             "The email address entered is not in proper format.\n" + 
                             "It must be of the form user@domain.\n" + 
                             "Please reenter your email address.");
         emailTF.requestFocus();
         return false;
      }

      // validDate shows its own error dialog, so only the focus is set here.
      if (!validDate(dateTF.getText()))
      {
         dateTF.requestFocus();
         return false;
      }

      // Either street line is enough; the check fails only when both are empty.
      if ((street1TF.getText().length() == 0) &&
          (street2TF.getText().length() == 0))
      {
         ButtonDialog.Report(script.getScriptWindow(), "Entry Error",
                             "A valid address is required to confirm your registration.");
         street1TF.requestFocus();
         return false;
      }

      if (zipCodeTF.getText().length() == 0)
      {
         ButtonDialog.Report(script.getScriptWindow(), "Entry Error",
                             "A valid postal code is required to confirm your registration.");
         zipCodeTF.requestFocus();
         return false;
      }

      return true;
   }

   private boolean validDate(String value)
   {
      // The TypeSpec built from this flag value decides what counts as a date. On a mismatch,
      // TypeSpec shows its standard error dialog naming the field.
      TypeSpec date = new TypeSpec (262144L);

      if (!date.check (value)) {
         TypeSpec.DisplayErrorDialog(script.getScriptWindow(),
                                     "date of purchase" );
         return false;
      }         
      return true;
   }

   private boolean validEmail(String value)
   {
      boolean valid = true;
      int marker = value.indexOf('@');
      if (marker < 0)
      {
         return false;
      }

      String name = value.substring(0, marker);
      String domain = value.substring(marker+1,value.length());
    
      TypeSpec domainCheck = TypeSpec.fullhost(1, 64, false);

      if (!domainCheck.check(domain))
      {
         valid = false;
      }

      if (valid && (name.length() == 0)) 
      {
         valid = false;
      }

      return valid;
   }


   // only works for 2 character numbers
   private String formatNumber(int num)
   {
      // Pads to two digits by prefixing a zero to single-digit values: 7 becomes "07", and 12
      // stays "12".
      String val = Integer.toString(num);
      if (val.length() == 1)
      {
         return "0" + val;
      }
      else 
      {
         return val;
      }
   }

   /**
    * Builds ndsReply as one line of double-quoted values joined by commas. It starts with the
    * constant "webmaster", a timestamp, the constant "1" and the server's product name, then adds
    * the form fields from purchase date through email address.
    */
   public void buildConfiguration()
   {
      StringBuffer mbuf = new StringBuffer();

      mbuf.append("\"webmaster\",");

      Date curr = new Date();

      // The timestamp reads MM/DD/YY HH:MM:SS in local time. Date.getMonth is zero-based, hence
      // the +1, so month 0 gives "01". getYear counts from 1900, so %100 leaves two digits: 99
      // gives "99" and 104 gives "04".
      mbuf.append("\"" + 
                  formatNumber(curr.getMonth() + 1) + "/" +
                  formatNumber(curr.getDate()) + "/" +
                  formatNumber(curr.getYear() % 100) + " " +
                  formatNumber(curr.getHours()) + ":" +
                  formatNumber(curr.getMinutes()) + ":" +
                  formatNumber(curr.getSeconds()) + "\"," );
      
      mbuf.append("\"1\",");
      mbuf.append("\"" + script.getMainServer().getProductName() + "\",");

      mbuf.append("\"" + dateTF.getText() + "\",");
      mbuf.append("\"" + purchaseTF.getText() + "\",");
      mbuf.append("\"" + userTF.getText() + "\",");
      mbuf.append("\"" + companyTF.getText() + "\",");
      mbuf.append("\"" + street1TF.getText() + "\",");
      mbuf.append("\"" + street2TF.getText() + "\",");
      mbuf.append("\"" + cityTF.getText() + "\",");
      mbuf.append("\"" + stateTF.getText() + "\",");
      mbuf.append("\"" + zipCodeTF.getText() + "\",");
      mbuf.append("\"" + countryTF.getText() + "\",");
      mbuf.append("\"" + phoneNumberTF.getText() + "\",");
      mbuf.append("\"" + emailTF.getText() + "\"");

      ndsReply = mbuf.toString();
   }

   public static void main(String []args) throws Exception
   {
      // The script as the console loads it, in demo mode, with its main server.
      Script script = new DorlaDex().loadScript(DorlaDex.loadScriptInfo("eps"), new Target());
      script.setMainServer("NDSRegisterDialog", false);
      // The constructor lays out and shows the form, so creating it is all main does.
      new NDSRegisterDialog (script);
   }

   /**
    * Reads valid as soon as the constructor returns. It is false when the form was cancelled or
    * closed without a successful send.
    */
   public static boolean register (Script script)
   {
      NDSRegisterDialog nrd = new NDSRegisterDialog(script);
      return nrd.valid;
   }

   /**
    * Set by buildConfiguration and read by buttonClicked right after, as the text to mail.
    */
   private String ndsReply;
   private TextField userTF;
   private TextField companyTF;
   private TextField purchaseTF;
   private TextField dateTF;
   private TextField street1TF;
   private TextField street2TF;
   private TextField cityTF;
   private TextField stateTF;
   private TextField zipCodeTF;
   private TextField countryTF;
   private TextField phoneNumberTF;
   private TextField emailTF;

   /**
    * True only after mailNDSReply sent the reply; register returns it.
    */
   private boolean valid = false;

   private IconButton okBTN;
   private IconButton cancelBTN;
   private Bitmap logo;
};
