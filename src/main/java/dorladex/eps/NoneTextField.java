/*
 * Pairs a text field with a "None" checkbox, so a value is either typed text or the word NONE.
 * Ticking the box disables the field and makes getText report "NONE" whatever the field holds.
 * setText maps "NONE" or Server.NO_VALUE to the ticked state.
 */
package dorladex.eps;

import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.server.Server;

final class NoneTextField 
   extends Panel 
   implements ActionListener
{
   public NoneTextField(int columns)
   {
      textField = new TextField(columns);
      checkbox = new JMCheckbox("None");
      checkbox.addActionListener(this);
      add (textField);
      add (checkbox);
   }
   
   public String getText()
   {
      return checkbox.getState() ? "NONE" : textField.getText();
   }

   public void setText(String newText)
   {
      // In the none case the old text is kept, not cleared, so unticking the box later shows it
      // again. NO_VALUE read back through getText comes out as "NONE".
      if (newText.equalsIgnoreCase("NONE") || newText.equals(Server.NO_VALUE))
      {
         textField.setEnabled(false);
         checkbox.setState(true);
      }
      else
      {
         textField.setEnabled(true);
         textField.setText(newText);
         checkbox.setState(false);
      }
   }

   public void selectAll()
   {
      if (textField.isEnabled())
      {
         textField.selectAll();
      }
   }

   public void actionPerformed(ActionEvent evt)
   {
      if (evt.getSource() == checkbox)
      {
         textField.setEnabled(!checkbox.getState());
      }
   }

   private JMCheckbox checkbox;
   private TextField textField;
}
