package org.jaldavex.fluency.editor.GUI.core;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jaldavex.fluency.editor.GUI.types.EditorDialog;
import org.jaldavex.fluency.editor.models.editor.ChangePreferenceCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.shared.nullobjects.NullReader;

/**
 * A dialog that displays tips read from a quotes file,
 * starting at a randomly chosen one.
 */
public class MessageOfTheDay extends EditorDialog {

   /** Serial version number. */
   private static final long serialVersionUID = -6215851863085916096L;

   /** Tips and about information. */
   private List<String> tips = new ArrayList<String>(7);

   /** Current tip to show. */
   private int currentTip = 0;

   /** The option of displaying the tips when we are open. */
   private JCheckBox option;

   /**
    * Creates a new instance of MessageOfTheDay.
    *
    * @param tipFileName path to a file to retrieve tips from at startup.
    * @throws HeadlessException if the screen was not found.  Makes
    * things hard to display tips then.
    */
   public MessageOfTheDay(String tipFileName) throws HeadlessException {
      super("Tip O' The Day!");

      // loadTips always leaves at least one tip, so the random index is in [0, size). With 7 tips
      // it is 0..6.
      loadTips(tipFileName);

      // initialize our custom tip to show.
      currentTip = (int) Math.floor(Math.random() * tips.size());

      getContentPane().setLayout(null);
      Dimension tipScreenSize = new Dimension(225, 200);
      setSize(tipScreenSize);

      // Format JTextArea for display:
      JTextArea tipText = new JTextArea();
      tipText.setWrapStyleWord(true);
      tipText.setLineWrap(true);
      tipText.setColumns(30);
      // One row per 35 characters plus one: an 80-character tip gets 3 rows. The size becomes 30 ×
      // 6.5 = 195 px wide and 10 px per row high.
      tipText.setRows(((tips.get(currentTip).length()) / 35) + 1);
      tipText.setText(tips.get(currentTip));
      tipText.setSize(new Dimension((int) (tipText.getColumns() * 6.5),
            10 * tipText.getRows()));
      tipText.setEditable(false);

      getContentPane().add(makeScrollScreen(new Point(5, 5), tipText));
      getContentPane().add(makeDisplayOnLoadBox(new Point(5, 110)));
      getContentPane().add(makeButtonBar(tipScreenSize, tipText));

      // Setup the dialog to the middle of the screen.
      Dimension screenSize = getToolkit().getScreenSize();
      // Centres the dialog, then shifts it 50 px left. On a 1920×1080 screen the origin is (960 −
      // 112 − 50, 540 − 100) = (798, 440).
      setBounds((screenSize.width / 2) - (tipScreenSize.width / 2) - 50,
            (screenSize.height / 2) - (tipScreenSize.height / 2),
            tipScreenSize.width, tipScreenSize.height);

      // disallow re-sizing.
      setResizable(false);
   }

   /**
    * Loads the tips from the quotes file into components this class
    * can display.
    *
    * @param file the path of the tip file to read the tips from.
    */
   private void loadTips(String file) {
      Reader tipFile = NullReader.NULL_READER;

      try {
         // A relative path is opened against the working directory. If opening fails, the fallback
         // tip is added and reading continues from NULL_READER.
         tipFile = new FileReader(file);
      }
      catch (IOException ioe) {
         tips.add("No tips available to display.");
      }

      try {
         // Each entry reads as "quote text" -author-. Text before the opening quote is skipped,
         // and the author lies between the next two dashes.
         while (tipFile.ready()) {
            StringBuffer quote = new StringBuffer();

            char readChar = '-';

            // get quote
            while (!(readChar == '"') && tipFile.ready()) {
               readChar = (char) tipFile.read();
            }

            // Steps past the opening quote to the first character of the text.
            readChar = (char) tipFile.read();

            // grab the rest.
            while (!(readChar == '"') && tipFile.ready()) {
               quote.append(readChar);

               readChar = (char) tipFile.read();
            }

            // get rid of newlines and any other blank spaces, namely CR/LF
            String tip = quote.toString();
            tip = tip.trim();

            // if the tip is empty, don't try parsing more stuff.
            if (tip.length() != 0 && !tip.equals("\n")) {
               // Reuses the buffer for the author. An empty quote skips author parsing, so its
               // dashes are scanned as part of the next entry.
               quote.setLength(0);

               // get author of quote if possible
               do {
                  readChar = (char) tipFile.read();
               } while (tipFile.ready() && readChar != '-');

               readChar = (char) tipFile.read();

               while (!(readChar == '-') && tipFile.ready()) {
                  quote.append(readChar);

                  readChar = (char) tipFile.read();
               }

               tips.add(tip + "\n  Said by:  " + quote.toString().trim());
            }
         }
      }
      catch (IOException ioe) {
         tips.add("No tips available to display.");
      }
      finally {
         try {
            tipFile.close();
         }
         catch (IOException ioe) {
         }
      }

      // a file without any quotes still leaves one tip to show.
      if (tips.isEmpty()) {
         tips.add("No tips available to display.");
      }
   }

   /**
    * Makes the JScrollPane containing the tips to display
    * to the user.
    *
    * @param location the location on the GUI to setup the JScrollPane
    * containing the tips.
    * @param tipText the tips that we display to the user.
    * @return the JScrollPane made by this method.
    */
   private JComponent makeScrollScreen(Point location, JTextArea tipText) {
      JScrollPane tipScroller =
         new JScrollPane(tipText,
               JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
               JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      tipScroller.setBounds(location.x, location.y,
            tipText.getSize().width + 10, 100);

      return tipScroller;
   }

   /**
    * A method to generate a JCheckBox to allow the user to set
    * a preference.  Display the Tip Of The Day on loading of
    * the editor.
    *
    * @param location the location to display the JCheckBox
    * @return the JComponent this method made for the editor to display.
    */
   private JComponent makeDisplayOnLoadBox(Point location) {
      JPanel checkBoxPanel = new JPanel(null);

      String optionText = "Always show the Tip O' The Day.";
      option = new JCheckBox(optionText);
      option.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent ie) {
            // was unselected...
            if (ie.getStateChange() == ItemEvent.DESELECTED) {
               new ChangePreferenceCommand(EditorModel.class,
                     "TIP_ON", false).execute();
            }
            // was selected...
            else if (ie.getStateChange() == ItemEvent.SELECTED) {
               new ChangePreferenceCommand(EditorModel.class,
                     "TIP_ON", true).execute();
            }
         }
      });
      // 31 characters × 7.5 = 232 px after truncation, plus 20 for the box gives 252.
      option.setSize((int) (optionText.length() * 7.5) + 20, 20);

      boolean displayOptions = true;

      Object disp = EditorModel.EDITOR.getPreference("TIP_ON");
      if (disp instanceof Boolean) {
         // A missing or non-Boolean TIP_ON counts as shown.
         displayOptions = ((Boolean) disp).booleanValue();
      }

      if (displayOptions) {
         // simulate a click to get the option checked.
         option.doClick();
      }

      checkBoxPanel.setBounds(location.x, location.y, 20 +
            (int) (optionText.length() * 7.5), 20);

      checkBoxPanel.add(option);

      return checkBoxPanel;
   }

   /**
    * Generate the button bar for this window.
    *
    * Note that the textArea is passed into this method so that
    * it can be updated when the 'next tip' button is clicked.
    *
    * @param size the size to attempt to display on.
    * @param tipText the tip text area that the next button will
    * update on clicking.
    * @return the JComponent that is electable to be displayed.
    */
   private JComponent makeButtonBar(Dimension size, JTextArea tipText) {
      JPanel buttonPanel = new JPanel(null);

      JButton close = new JButton("Close");
      JButton next = new JButton("Next");

      close.setBounds(10, 0, 85, 25);
      next.setBounds(105, 0, 85, 25);

      // add listener to close button.
      close.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            closeMe();
         }
      });

      // add listener to next button.
      next.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            tipText.setText(getNextTip());
         }
      });

      // Centres the 200 px bar horizontally and places it 60 px from the bottom: (225 − 200) / 2 =
      // 12, y = 140.
      buttonPanel.setBounds((size.width - 200) / 2, size.height - 60, 200, 35);
      buttonPanel.add(close);
      buttonPanel.add(next);

      return buttonPanel;
   }

   /**
    * Get the next tip, gracefully wrapping around on overflow.
    *
    * @return the string containing the next tip, or the first
    * tip if we are at the final tip in our tip list.
    */
   private String getNextTip() {
      // Wraps from the last tip to the first: with 7 tips, index 6 goes to 0. The size is never
      // zero.
      currentTip = (currentTip + 1) % tips.size();

      return tips.get(currentTip);
   }

   /**
    * Shuts down the whole class and makes us disappear.
    */
   private void closeMe() {
      setVisible(false);
      // Hides the dialog before releasing its window resources.
      dispose();
   }
}
