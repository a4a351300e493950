/*
 * Builds the full-screen settings card with About, General, Colours, Font and Export tabs, centred
 * in an 800 by 600 area by four padding panels. The constructor lays out the widgets and wires
 * listeners that write each change straight to Settings; several of them then have the JDFrame
 * singleton re-apply the change to the editor. switchTo reloads every tab from Settings each time
 * the card is shown. initColours repaints this panel from the stored colour strings; it runs on
 * show, on tab change, after every palette edit and after each reset button. The colour chooser is
 * built on the first swatch click and discarded by exitScreen, which Escape triggers before
 * returning to the editor card.
 */
package ixsalin.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ixsalin.IxsaLin;
import ixsalin.Keys;
import ixsalin.Settings;
import ixsalin.Utils;
import ixsalin.Version;
import ixsalin.export.ExportManager;
import ixsalin.export.Exporter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The panel keeps no copy of the settings beyond what its widgets show. Values are read from
 * Settings when the card is shown and written back by the listeners as the user changes them, so
 * Settings is the single source both directions go through.
 */
public class SettingsPanel extends CardPanel {
    /**
     * WIDTH and HEIGHT give the size in pixels of the central settings area. They match the
     * preferred and maximum size given to mainPanel in initComponents, and applyMarginSizes pads
     * the screen evenly around this area.
     */
    private int WIDTH = 800;
    private int HEIGHT = 600;
    /**
     * Created on the first swatch click in displayColourChooser and set back to null by
     * exitScreen, so each visit to the card starts without a chooser. Every method that touches it
     * checks for null first or goes through setBGFG, which skips null.
     */
    private JColorChooser colorChooser;
    /**
     * Heading shown above the chooser, naming the swatch being edited. It is created and discarded
     * together with colorChooser, and initColours colours it only while it exists.
     */
    private JLabel colorChooserLabel;
    /**
     * Settings key the chooser writes to, such as colours.caret. While it is null the chooser's
     * change listener stores nothing, which displayColourChooser uses while it loads a swatch's
     * colour.
     */
    private String currentColorChooserSetting;
    /**
     * Name of the Settings constant that holds the default for the open key, for example
     * DEFAULT_COLOUR_CARET. Settings.getFieldValue resolves it for the reset-to-default button and
     * for that button's own colour.
     */
    private String currentColorChooserDefaultSetting;
    /**
     * Swatch whose background the chooser updates live as the user drags through colours. It is
     * null while a swatch is being loaded, so the previous swatch is not repainted.
     */
    private ColourChooserLabel currentColourChooserPanel;
    /**
     * Last colour the chooser's change listener acted on. A notification carrying the identical
     * Color object is dropped before anything is written or recoloured.
     */
    private Color previousColor = null;
    /**
     * Colour the open swatch had at the moment it was clicked, before any edit. The
     * reset-to-previous button writes it back and is painted in it.
     */
    private Color colourPrevious = null;
    /**
     * Components that take this panel's foreground and background on every initColours pass. The
     * list is filled only by the keepInColorSync calls in the constructor and is never emptied.
     */
    private Vector<Component> thingsToKeepInColorSync = new Vector<Component>();

    /** Creates new form SettingsPanel */
    public SettingsPanel() {
        // The widgets must exist before applyMarginSizes sizes the padding panels and before any
        // listener below is attached, so initComponents runs first.
        initComponents();
        applyMarginSizes();
        initKeys();
        // initExport selects the stored converter before the converter listener is attached
        // further down, so this first selection neither writes the setting back nor runs the
        // listener.
        initExport();
        // Runs each time the panel is made visible. It recolours with a full UI refresh and
        // recomputes the padding from the current screen size, so a change in screen size between
        // visits is picked up.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                initColours(true);
                applyMarginSizes();
            }
        });
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                // The recolour is posted to run after the current event has been processed, not
                // inside the tab change notification itself. It passes true, so the tab's
                // components are refreshed as well.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        initColours(true);
                    }
                });
            }
        });
        // Each swatch opens the shared chooser when the mouse is released over it. It passes the
        // heading text, the Settings key it edits and the name of the Settings constant that holds
        // its default; these are the same defaults initColours falls back to.
        colorPanelBackground.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                displayColourChooser("Background", (ColourChooserLabel) colorPanelBackground, "colours.background", "DEFAULT_COLOUR_BACKGROUND");
            }
        });

        colorPanelForeground.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                displayColourChooser("Foreground", (ColourChooserLabel) colorPanelForeground, "colours.foreground", "DEFAULT_COLOUR_FOREGROUND");
            }
        });

        colorPanelSelectionBackground.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                displayColourChooser("Selection Background", (ColourChooserLabel) colorPanelSelectionBackground, "colours.selection.background", "DEFAULT_COLOUR_SELECTION_BACKGROUND");
            }
        });

        colorPanelSelectionForeground.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                displayColourChooser("Selection Text", (ColourChooserLabel) colorPanelSelectionForeground, "colours.selection.text", "DEFAULT_COLOUR_SELECTION_TEXT");
            }
        });

        colorPanelCaret.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                displayColourChooser("Caret (Cursor)", (ColourChooserLabel) colorPanelCaret, "colours.caret", "DEFAULT_COLOUR_CARET");
            }
        });

        // Runs for any item event from the face list, deselection as well as selection, including
        // the events fired while initFonts clears, refills and reselects the list. The face is
        // read from the combo's current selection, not from the event.
        fontOptionsDropdown.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                String fontName = (String) fontOptionsDropdown.getSelectedItem();
                Font oldFont = currentFontPreview.getFont();
                // Style and size are taken from the preview's current font, so only the face
                // changes. With the preview at 16pt, picking Serif gives the caption "Serif, 16pt
                // Plain"; the word Plain is fixed text, and initFonts creates the preview in plain
                // style.
                Font f = new Font(fontName, oldFont.getStyle(), oldFont.getSize());
                currentFontPreview.setFont(f);
                currentFontPreview.setText(fontName + ", " + f.getSize() + "pt Plain");
                // The editor frame gets the new face first, then the name is stored under
                // font.selected, which initFonts reads back on the next switchTo.
                JDFrame.getInstance().applyFontFace(fontName);
                Settings.set("font.selected", fontName);
            }
        });

        // fill in the font sizes
        fontSizeOptionsDropdown.removeAllItems();
        // Sizes run from JDFrame.MIN_FONT_SIZE up to 47 inclusive, each as text such as 12pt. The
        // list is filled before the size listener is added, so filling it neither stores a size
        // nor resizes the editor.
        for (int i = JDFrame.MIN_FONT_SIZE; i < 48; i++) {
            fontSizeOptionsDropdown.addItem("" + i + "pt");
        }

        fontSizeOptionsDropdown.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                String fontSize = (String) fontSizeOptionsDropdown.getSelectedItem();
                // Drops the two-character pt suffix before parsing, so 18pt becomes 18. Every
                // entry the constructor adds has that form, so parseInt always gets digits.
                Integer size = Integer.parseInt(fontSize.substring(0, fontSize.length() - 2));
                Font oldFont = currentFontPreview.getFont();
                // Face and style carry over from the preview, so only the size changes; the
                // caption is rebuilt from the new font, for example "Serif, 18pt Plain".
                Font f = new Font(oldFont.getFamily(), oldFont.getStyle(), size.intValue());
                currentFontPreview.setFont(f);
                currentFontPreview.setText(f.getFamily() + ", " + f.getSize() + "pt Plain");
                JDFrame.getInstance().applyFontSize(size);
                // Stored as plain digits, the form initFonts reads back with getAsInteger and
                // turns into size plus pt to select the matching list entry.
                Settings.set("font.size", "" + size);
            }
        });

        // Action listeners fire on user clicks, not on setSelected, so initFonts loading the
        // stored state into this checkbox does not write it back or touch the editor.
        antialiasingCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean on = antialiasingCheckbox.isSelected();
                JDFrame.getInstance().setAntialiasing(on);
                // Stored as the text true or false, the form getAsBoolean reads back in initFonts.
                // The preview label is then repainted.
                Settings.set("antialiasing", "" + on);
                currentFontPreview.repaint();
            }
        });

        // Only the flag is stored; nothing is re-applied to the editor here. Like the other
        // checkboxes it is not triggered by initGeneral's setSelected.
        saveBackupsCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean on = saveBackupsCheckbox.isSelected();
                Settings.set("backups.enabled", "" + on);
            }
        });

        // These three names are the only values the list offers and the only values this listener
        // can store under line.endings. They are added before the listener is attached, so filling
        // the list writes nothing.
        lineEndingsDropdown.removeAllItems();
        lineEndingsDropdown.addItem("mac");
        lineEndingsDropdown.addItem("unix");
        lineEndingsDropdown.addItem("windows");

        lineEndingsDropdown.addItemListener(new ItemListener() {

            // Also runs when initGeneral selects the stored value on switchTo, which stores the
            // same value again.
            public void itemStateChanged(ItemEvent evt) {
                String sel = (String) lineEndingsDropdown.getSelectedItem();
                Settings.set("line.endings", sel);
            }
        });

        // The setting is written before initCommandReminder is called, so the new value is already
        // in Settings when the frame rebuilds its reminder line.
        showCommandReminderCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean on = showCommandReminderCheckbox.isSelected();
                Settings.set("command.reminder.display", "" + on);
                JDFrame.getInstance().initCommandReminder();
            }
        });


        // normal, thick and block are the only caret types offered, and they are added before the
        // listener so filling the list stores nothing.
        caretChoiceDropdown.removeAllItems();
        caretChoiceDropdown.addItem("normal");
        caretChoiceDropdown.addItem("thick");
        caretChoiceDropdown.addItem("block");

        caretChoiceDropdown.addItemListener(new ItemListener() {

            // Stores the caret type, then has the frame rebuild its caret. As with the other combo
            // listeners it also runs when initGeneral selects the saved value on switchTo.
            public void itemStateChanged(ItemEvent evt) {
                String sel = (String) caretChoiceDropdown.getSelectedItem();
                Settings.set("caret.type", sel);
                JDFrame.getInstance().initCaret();
            }
        });

        // Stores the flashing flag and rebuilds the caret in the same order as the type listener:
        // setting first, then initCaret.
        caretFlashingCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean on = caretFlashingCheckbox.isSelected();
                Settings.set("caret.flashing", "" + on);
                JDFrame.getInstance().initCaret();
            }
        });

        // Margins are not applied as the spinners change. All four are stored together only when
        // this button is pressed, and then JDFrame's own applyMarginSizes re-applies them; that
        // method is the frame's, not the one in this class that sizes the card's padding.
        applyBorderChangesButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Each spinner value is written as its text form, for example 100, which
                // initGeneral reads back with getAsInteger into the same spinner.
                Settings.set("margin.left", "" + borderLeftSpinner.getValue());
                Settings.set("margin.right", "" + borderRightSpinner.getValue());
                Settings.set("margin.top", "" + borderTopSpinner.getValue());
                Settings.set("margin.bottom", "" + borderBottomSpinner.getValue());
                JDFrame.getInstance().applyMarginSizes();
            }
        });

        // Stores the converter name, then refreshes the description, which reads the name back
        // from Settings rather than from the dropdown.
        converterDropdown.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                String converter = (String) converterDropdown.getSelectedItem();
                Settings.set("export.converter.selected", converter);
                updateExportDescription();
            }
        });

        // Registration order does not matter, as initColours gives every entry the same two
        // colours. Combo boxes and the tabbed pane are registered too; setBGFG gives those only
        // black text on Mac OS and leaves their background alone.
        keepInColorSync(tabbedPane);
        keepInColorSync(ccPanel, coloursPanel, paletteLabel);
        keepInColorSync(resetAllColours, resetCurrentColourToDefault, resetCurrentColourToPrevious);
        keepInColorSync(currentFontPreview, currentFontLabel);
        keepInColorSync(fontOptionsLabel, fontSizeLabel);
        keepInColorSync(fontOptionsDropdown, fontSizeOptionsDropdown);
        keepInColorSync(antialiasingLabel, antialiasingCheckbox);
        keepInColorSync(backupsLabel, backupsSavedToLabel,
                saveBackupsCheckbox, lineEndingsLabel, lineEndingsDropdown);
        keepInColorSync(showCommandReminderCheckbox, caretLabel, caretChoiceDropdown, caretFlashingCheckbox);
        keepInColorSync(borderLeftLabel, borderRightLabel, borderTopLabel, borderBottomLabel);
        keepInColorSync(borderLeftSpinner, borderRightSpinner, borderTopSpinner, borderBottomSpinner);
        keepInColorSync(applyBorderChangesButton);
        keepInColorSync(aboutPanel, detailsPanel, screenshotLabel);
        keepInColorSync(versionNameLabel, operatingSystemNameLabel, javaVersionNameLabel);
        keepInColorSync(aboutLabel1, aboutLabel2, aboutLabel3, aboutLabelWebsite, versionLabel,
                operatingSystemLabel, javaVersionLabel);
        keepInColorSync(dumpDebugButton, dumpDebugLabel);
        keepInColorSync(generalPanel, generalAppearancePanel, generalFilePanel, generalScreenBordersPanel);
        keepInColorSync(fontPanel, exportPanel, converterDropdown, exportTitleLabel, exportDescriptionLabel);
        keepInColorSync(converterDropdownLabel, exportCommandLabel, exportAboutLabel);
        keepInColorSync(mainPanel);
        // Cleared so no result of an earlier dump is shown; initAbout clears it again on every
        // switchTo.
        dumpDebugLabel.setText("");
    }

    /**
     * Looks up the exporter by the name stored under export.converter.selected, defaulting to
     * None, and shows its description. A name with no exporter registered in ExportManager shows
     * the message that export will not be available.
     */
    private void updateExportDescription() {
        String converter = Settings.get("export.converter.selected", "None");
        Exporter exporter = ExportManager.getInstance().getExporter(converter);
        if (exporter == null) {
            exportAboutLabel.setText("No converter selected.  'Export' will not be available.");
        } else {
            exportAboutLabel.setText(exporter.getDescription());
        }
    }

    /**
     * Appends each component in the order given; duplicates are not checked, so a component listed
     * twice is simply coloured twice.
     */
    private void keepInColorSync(JComponent... c) {
        for (JComponent component : c) {
            thingsToKeepInColorSync.add(component);
        }
    }

    /**
     * Points the shared chooser at one swatch. The three current-* fields are nulled first, so
     * while setColor below loads the swatch's colour the change listener neither writes it into
     * the previously open setting nor repaints the previous swatch; they are filled in only after
     * the colour is loaded.
     */
    private void displayColourChooser(String label, ColourChooserLabel colorPanel, String setting, String defaultSetting) {
        currentColourChooserPanel = null;
        currentColorChooserSetting = null;
        currentColorChooserDefaultSetting = null;
        // The chooser is built only once per visit to the card; later clicks reuse it and only
        // change its target and heading.
        if (colorChooser == null) {
            colorChooser = new JColorChooser();
            // An empty panel takes the place of the chooser's preview area.
            colorChooser.setPreviewPanel(new JPanel());

            // The chooser goes into a scroll pane at the centre of ccPanel and the heading to the
            // north; exitScreen finds that scroll pane as the chooser's ancestor in order to
            // remove it.
            ccPanel.add(new JScrollPane(colorChooser), BorderLayout.CENTER);
            colorChooserLabel = new JLabel();
            colorChooserLabel.setBorder(new EmptyBorder(5, 10, 10, 10));
            colorChooserLabel.setFont(new Font("Arial", Font.BOLD, 16));
            ccPanel.add(colorChooserLabel,BorderLayout.NORTH);
            // ccPanel is laid out again so the children just added are placed.
            ccPanel.validate();
            ColorSelectionModel model = colorChooser.getSelectionModel();
            // Attached once to this chooser's selection model; when exitScreen discards the
            // chooser, the listener goes with it and a new one is attached to the next chooser.
            model.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent evt) {
                    ColorSelectionModel model = (ColorSelectionModel) evt.getSource();
                    Color newColor = model.getSelectedColor();
                    // Compares object identity with the last colour handled, so an equal colour in
                    // a different Color object still passes and is applied again.
                    if (newColor == previousColor) {
                        return;
                    }
                    // The swatch and the setting are skipped while displayColourChooser has them
                    // nulled, so loading a swatch's colour only refreshes colours and stores
                    // nothing.
                    if (currentColourChooserPanel != null) {
                        currentColourChooserPanel.setBackground(newColor);
                    }
                    if (currentColorChooserSetting != null) {
                        // Stored in the text form that Utils.stringToColor parses back in
                        // initColours.
                        Settings.set(currentColorChooserSetting, Utils.colorToString(newColor));
                    }
                    // The editor frame recolours from Settings first, then initColours(false)
                    // recolours this panel without a UI tree refresh, so dragging through colours
                    // updates both without rebuilding the component tree.
                    JDFrame.getInstance().initColours();
                    initColours(false);
                    // Only a background edit recolours ccPanel and the chooser directly, as both
                    // show the panel background.
                    if ("colours.background".equals(currentColorChooserSetting)) {
                        ccPanel.setBackground(newColor);
                        colorChooser.setBackground(newColor);
                    }
                    setColorChooserPanelColors();
                    // Remembered last, after everything has been recoloured, so the identity check
                    // above compares against the colour actually applied.
                    previousColor = newColor;
                }
            });
        }
        // Each retarget first gives the chooser the panel's current background, then loads the
        // clicked swatch's background; setColor notifies the listener when the colour changes.
        colorChooser.setBackground(getBackground());
        colorChooser.setColor(colorPanel.getBackground());
        colorChooserLabel.setText(label);
        currentColorChooserSetting = setting;
        currentColorChooserDefaultSetting = defaultSetting;
        currentColourChooserPanel = colorPanel;
        // Captured before any edit, for the reset-to-previous button and its colour.
        colourPrevious = colorPanel.getBackground();
        // Recolours without a UI refresh, which gives the reset buttons the new default and
        // previous colours for this swatch.
        initColours(false);
    }

    /**
     * Reloads the whole card from Settings: colours with a UI refresh, then the font list, the
     * general options and the About details, and finally moves the pointer to the screen centre
     * through IxsaLin.moveMouseCentre.
     */
    public void switchTo() {
        initColours(true);
        initFonts();
        initGeneral();
        initAbout();
        IxsaLin.moveMouseCentre();
    }

    /**
     * The version comes from Version; the operating system line is os.name followed by os.version
     * in brackets, and the Java line is java.runtime.version followed by java.vendor in brackets,
     * all read from system properties.
     */
    private void initAbout() {
        versionLabel.setText(Version.getVersion());
        operatingSystemLabel.setText(System.getProperty("os.name") + " (" +
                System.getProperty("os.version") + ")");
        javaVersionLabel.setText(System.getProperty("java.runtime.version") +
                " (" + System.getProperty("java.vendor") + ")");
        dumpDebugLabel.setText("");
    }

    /**
     * Each control gets the stored value or the shown default: backups on, command reminder off,
     * caret flashing on, and 100 for each margin. setSelected on a checkbox fires no action
     * listener, so those are not stored again, but selecting in the line ending and caret lists
     * fires their item listeners, which store the same values back.
     */
    private void initGeneral() {
        saveBackupsCheckbox.setSelected(Settings.getAsBoolean("backups.enabled", true));
        // Shows the JVM's temporary directory as the place backups go.
        backupsSavedToLabel.setText(System.getProperty("java.io.tmpdir"));
        lineEndingsDropdown.setSelectedItem(Settings.get("line.endings"));
        showCommandReminderCheckbox.setSelected(Settings.getAsBoolean("command.reminder.display", false));
        caretChoiceDropdown.setSelectedItem(Settings.get("caret.type"));
        caretFlashingCheckbox.setSelected(Settings.getAsBoolean("caret.flashing", true));
        borderLeftSpinner.setValue(Settings.getAsInteger("margin.left", 100));
        borderRightSpinner.setValue(Settings.getAsInteger("margin.right", 100));
        borderTopSpinner.setValue(Settings.getAsInteger("margin.top", 100));
        borderBottomSpinner.setValue(Settings.getAsInteger("margin.bottom", 100));
    }

    /**
     * Builds the preview from font.selected and font.size, which defaults to 16, always in plain
     * style, then refills the face list from GuiUtils.getFontList and selects the stored face,
     * size and antialiasing state.
     */
    private void initFonts() {
        String fontFace = Settings.get("font.selected");
        int fontSize = Settings.getAsInteger("font.size", 16);
        Font f = new Font(fontFace, Font.PLAIN, fontSize);
        currentFontPreview.setFont(f);
        currentFontPreview.setText(fontFace + ", " + fontSize + "pt Plain");
        List fonts = GuiUtils.getFontList();
        // The face listener is already attached, so clearing, refilling and selecting here fire
        // it; the last selection re-applies the stored face to the editor and stores it again.
        fontOptionsDropdown.removeAllItems();
        Iterator it = fonts.iterator();
        while (it.hasNext()) {
            String fontName = (String) it.next();
            fontOptionsDropdown.addItem(fontName);
        }
        fontOptionsDropdown.setSelectedItem(fontFace);
        // The stored size is turned back into the list's text form, so 16 selects 16pt. A size the
        // list does not hold leaves the selection as it was, because the list is not editable.
        fontSizeOptionsDropdown.setSelectedItem(fontSize + "pt");
        antialiasingCheckbox.setSelected(Settings.getAsBoolean("antialiasing", false));
    }

    /**
     * Escape anywhere in the focused window leaves the card through exitScreen, whichever tab or
     * control has focus.
     */
    private void initKeys() {
        registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                exitScreen();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Offers exactly two converter names, None and Markdown. The stored name is selected,
     * defaulting to None; a stored name not in the list leaves the first entry selected. The
     * description and the export shortcut hint are then filled in.
     */
    private void initExport() {
        converterDropdown.removeAllItems();
        converterDropdown.addItem("None");
        converterDropdown.addItem("Markdown");
        converterDropdown.setSelectedItem(Settings.get("export.converter.selected", "None"));
        updateExportDescription();
        // The key text comes from Keys for CMD_EXPORT_FILE, so the hint names whatever key export
        // is bound to.
        exportCommandLabel.setText("To export your file, press " +
                Keys.getEnglishKeyStringForCommand(Keys.CMD_EXPORT_FILE));
    }

    /**
     * Discards the colour chooser and its heading, so the next swatch click builds fresh ones,
     * then switches the frame to the editor card.
     */
    private void exitScreen() {
        if (colorChooser != null) {
            // The chooser sits inside a scroll pane, which is the actual child of ccPanel
            Component chooserPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, colorChooser);
            ccPanel.remove(chooserPane != null ? chooserPane : colorChooser);
            // With the field null, initColours and setColorChooserPanelColors skip the chooser
            // until displayColourChooser builds a new one.
            colorChooser = null;
        }
        if (colorChooserLabel != null) {
            ccPanel.remove(colorChooserLabel);
            colorChooserLabel = null;
        }
        JDFrame.getInstance().switchToCard(JDFrame.CARD_EDITOR);
    }

    /**
     * Parses the five stored colour strings, falling back to the Settings defaults, and applies
     * them across the panel. With applyUIChanges true it also runs
     * SwingUtilities.updateComponentTreeUI on the panel; the chooser listener and
     * displayColourChooser pass false, while show, tab change, switchTo and the reset buttons pass
     * true.
     */
    private void initColours(boolean applyUIChanges) {
        // colour settings are stored like: [127,255,127]
        String fg = Settings.get("colours.foreground", Settings.DEFAULT_COLOUR_FOREGROUND);
        String bg = Settings.get("colours.background", Settings.DEFAULT_COLOUR_BACKGROUND);
        String c = Settings.get("colours.caret", Settings.DEFAULT_COLOUR_CARET);
        String selText = Settings.get("colours.selection.text", Settings.DEFAULT_COLOUR_SELECTION_TEXT);
        String selBack = Settings.get("colours.selection.background", Settings.DEFAULT_COLOUR_SELECTION_BACKGROUND);
        Color foreground = Utils.stringToColor(fg);
        Color background = Utils.stringToColor(bg);
        Color caret = Utils.stringToColor(c);
        Color selectionText = Utils.stringToColor(selText);
        Color selectionBackground = Utils.stringToColor(selBack);
        // This panel's own colours are set first because setBGFG and setColorChooserPanelColors
        // copy them from getForeground and getBackground.
        setBackground(background);
        setForeground(foreground);
        leftPanel.setBackground(background);
        leftPanel.setForeground(background);
        rightPanel.setBackground(background);
        rightPanel.setForeground(background);
        bottomPanel.setBackground(background);
        bottomPanel.setForeground(background);
        topPanel.setBackground(background);
        topPanel.setForeground(background);
        // setBGFG skips null, so colorChooser can be passed here before it exists and after
        // exitScreen.
        setBGFG(mainPanel);
        setBGFG(tabbedPane);
        headingLabel.setForeground(foreground);
        if (colorChooserLabel != null) {
            colorChooserLabel.setForeground(foreground);
        }
        setBGFG(ccPanel);
        setBGFG(colorChooser);

        setColorChooserPanelColors();

        // Two tones derived from the foreground and background with factors 0.5 and 0.75; the
        // first outlines mainPanel and the palette, the second the font preview.
        Color highlight = GuiUtils.deriveColor(foreground, background, 0.5F);
        Color lowlight = GuiUtils.deriveColor(foreground, background, 0.75F);
        mainPanel.setBorder(new LineBorder(highlight, 1, false));
        Palette.updatePaletteUI();

        // Tests the look and feel's class name. On Aqua the tab titles are forced to black here;
        // setBGFG makes its own Mac check through Utils.onMacOS.
        boolean useMacSpecific = UIManager.getLookAndFeel().getClass().getSimpleName().equals("AquaLookAndFeel");
        if (useMacSpecific) {
            tabbedPane.setForeground(Color.BLACK);
        }

        // Runs before the swatch colours, the borders and the sync loop below, so all of those are
        // applied after the UI delegates are reinstalled.
        if (applyUIChanges) {
            SwingUtilities.updateComponentTreeUI(this);
        }

        ((ColourChooserLabel) colorPanelBackground).setColor(background);
        ((ColourChooserLabel) colorPanelForeground).setColor(foreground);
        ((ColourChooserLabel) colorPanelCaret).setColor(caret);
        ((ColourChooserLabel) colorPanelSelectionForeground).setColor(selectionText);
        ((ColourChooserLabel) colorPanelSelectionBackground).setColor(selectionBackground);

        // Every swatch gets the same one-pixel border in GuiUtils.getHalfwayColor, replacing any
        // border it had.
        Color halfwayColor = GuiUtils.getHalfwayColor();
        colorPanelBackground.setBorder(new LineBorder(halfwayColor, 1));
        colorPanelForeground.setBorder(new LineBorder(halfwayColor, 1));
        colorPanelCaret.setBorder(new LineBorder(halfwayColor, 1));
        colorPanelSelectionForeground.setBorder(new LineBorder(halfwayColor, 1));
        colorPanelSelectionBackground.setBorder(new LineBorder(halfwayColor, 1));

        // Replaces the palette border built in initComponents with a highlight line and 5 by 20
        // pixel inner padding.
        palettePanel.setBorder(new CompoundBorder(new LineBorder(highlight, 1), new EmptyBorder(5, 20, 5, 20)));
        escapeHint.setForeground(foreground);
        currentFontPreview.setBorder(new LineBorder(lowlight));

        // Applies the panel's colours to every registered component, after the UI refresh and the
        // explicit settings above. Only the two reset buttons below are coloured after it.
        for (Component component : thingsToKeepInColorSync) {
            setBGFG(component);
        }

        // Set background colour for the "Reset to Default" button, to the default setting.
        if (currentColorChooserDefaultSetting != null) {
            // The default colour is looked up by the constant's name through
            // Settings.getFieldValue. The button text colour is chosen by
            // GuiUtils.getVisibleForegroundColor for that background.
            Color def = Utils.stringToColor(Settings.getFieldValue(currentColorChooserDefaultSetting));
            resetCurrentColourToDefault.setBackground(def);
            resetCurrentColourToDefault.setForeground(GuiUtils.getVisibleForegroundColor(def));
        }

        // Set the "Reset to Previous" button colours to the previous colour
        if (colourPrevious != null) {
            // Paints the button in the swatch's colour from when it was opened, with text chosen
            // the same way as for the default button.
            resetCurrentColourToPrevious.setBackground(colourPrevious);
            resetCurrentColourToPrevious.setForeground(GuiUtils.getVisibleForegroundColor(colourPrevious));
        }
    }

    /**
     * Copies this panel's colours onto each of the chooser's panels and repaints them, then the
     * chooser. It does nothing before the chooser exists or after exitScreen has discarded it.
     */
    private void setColorChooserPanelColors() {
        if (colorChooser == null) {
            return;
        }
        for (AbstractColorChooserPanel ccp : colorChooser.getChooserPanels()) {
            ccp.setForeground(getForeground());
            ccp.setBackground(getBackground());
            ccp.repaint();
        }
        colorChooser.repaint();
    }

    /**
     * Does a setForeground and setBackground on the component, if it is
     * not null.  If the component is null, does nothing.  On Mac OS, combo
     * boxes and tabbed panes only get a black foreground.
     */
    private void setBGFG(Component c) {
        if (c != null) {
            // On Mac OS, combo boxes and tabbed panes keep their background and only get black
            // text; everything else, and every component on other systems, gets the panel's
            // foreground and background.
            if (Utils.onMacOS() && (c instanceof JComboBox || c instanceof JTabbedPane)) {
                c.setForeground(Color.BLACK);
            } else {
                c.setForeground(getForeground());
                c.setBackground(getBackground());
            }
        }
    }

    /**
     * Centres the WIDTH by HEIGHT area on the screen: each side panel gets half the spare width,
     * and the top and bottom panels half the spare height. On a 1280 by 1024 screen that is (1280
     * - 800) / 2 = 240 and (1024 - 600) / 2 = 212.
     */
    private void applyMarginSizes() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int horizontalPadding = ((int) screenSize.getWidth() - WIDTH) / 2;
        int verticalPadding = ((int) screenSize.getHeight() - HEIGHT) / 2;
        // A screen smaller than the area gives a negative result, which is clamped to zero so the
        // padding panels collapse rather than take a negative size.
        if (horizontalPadding < 0) {
            horizontalPadding = 0;
        }
        if (verticalPadding < 0) {
            verticalPadding = 0;
        }
        // BorderLayout uses only the preferred width of the west and east panels and the preferred
        // height of the north and south ones, stretching the other axis, so the 100 on the other
        // axis does not change the layout.
        leftPanel.setPreferredSize(new Dimension(horizontalPadding, 100));
        rightPanel.setPreferredSize(new Dimension(horizontalPadding, 100));
        topPanel.setPreferredSize(new Dimension(100, verticalPadding));
        bottomPanel.setPreferredSize(new Dimension(100, verticalPadding));
        leftPanel.setMinimumSize(new Dimension(horizontalPadding, 100));
        rightPanel.setMinimumSize(new Dimension(horizontalPadding, 100));
        topPanel.setMinimumSize(new Dimension(100, verticalPadding));
        bottomPanel.setMinimumSize(new Dimension(100, verticalPadding));
    }

    /** This method is called from within the constructor to
     * initialize the panel.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every component is created before any layout is built, because the group layouts below
        // refer to components held in different panels.
        mainPanel = new JPanel();
        tabbedPane = new JTabbedPane();
        aboutPanel = new JPanel();
        aboutLabel1 = new JLabel();
        aboutLabel2 = new JLabel();
        aboutLabel3 = new JLabel();
        detailsPanel = new JPanel();
        javaVersionNameLabel = new JLabel();
        operatingSystemNameLabel = new JLabel();
        versionNameLabel = new JLabel();
        versionLabel = new JLabel();
        operatingSystemLabel = new JLabel();
        javaVersionLabel = new JLabel();
        dumpDebugButton = new JButton();
        screenshotLabel = new JLabel();
        aboutLabelWebsite = new JLabel();
        dumpDebugLabel = new JLabel();
        generalPanel = new JPanel();
        generalFilePanel = new JPanel();
        saveBackupsCheckbox = new JCheckBox();
        lineEndingsDropdown = new JComboBox<String>();
        lineEndingsLabel = new JLabel();
        backupsLabel = new JLabel();
        backupsSavedToLabel = new JLabel();
        generalAppearancePanel = new JPanel();
        showCommandReminderCheckbox = new JCheckBox();
        caretLabel = new JLabel();
        caretChoiceDropdown = new JComboBox<String>();
        caretFlashingCheckbox = new JCheckBox();
        generalScreenBordersPanel = new JPanel();
        borderLeftLabel = new JLabel();
        borderRightLabel = new JLabel();
        borderTopLabel = new JLabel();
        borderBottomLabel = new JLabel();
        borderLeftSpinner = new JSpinner();
        borderRightSpinner = new JSpinner();
        borderTopSpinner = new JSpinner();
        borderBottomSpinner = new JSpinner();
        applyBorderChangesButton = new JButton();
        coloursPanel = new JPanel();
        ccPanel = new JPanel();
        palettePanel = new JPanel();
        colorPanelForeground = new ColourChooserLabel("Foreground");
        colorPanelSelectionForeground = new ColourChooserLabel("Selection Foreground");
        colorPanelCaret = new ColourChooserLabel("Caret (cursor)");
        colorPanelBackground = new ColourChooserLabel("Background");
        colorPanelSelectionBackground = new ColourChooserLabel("Selection Background");
        emptyPaletteCell = new JLabel();
        resetColoursPanel = new JPanel();
        resetAllColours = new JButton();
        resetCurrentColourToPrevious = new JButton();
        resetCurrentColourToDefault = new JButton();
        paletteLabel = new JLabel();
        fontPanel = new JPanel();
        currentFontLabel = new JLabel();
        currentFontPreview = new AaSettingsLabel();
        fontOptionsLabel = new JLabel();
        fontOptionsDropdown = new JComboBox<String>();
        fontSizeLabel = new JLabel();
        fontSizeOptionsDropdown = new JComboBox<String>();
        antialiasingLabel = new JLabel();
        antialiasingCheckbox = new JCheckBox();
        exportPanel = new JPanel();
        exportTitleLabel = new JLabel();
        exportDescriptionLabel = new JLabel();
        converterDropdownLabel = new JLabel();
        converterDropdown = new JComboBox<String>();
        exportCommandLabel = new JLabel();
        exportAboutLabel = new JLabel();
        headingLabel = new JLabel();
        escapeHint = new JLabel();
        topPanel = new JPanel();
        bottomPanel = new JPanel();
        rightPanel = new JPanel();
        leftPanel = new JPanel();

        // The panel itself is a BorderLayout: mainPanel in the centre and the four padding panels
        // around it, which applyMarginSizes sizes.
        setLayout(new BorderLayout());

        // Fixed at 800 by 600, the same size as WIDTH and HEIGHT, which applyMarginSizes centres.
        mainPanel.setMaximumSize(new Dimension(800, 600));
        mainPanel.setPreferredSize(new Dimension(800, 600));

        // Tabs run down the left edge, in the order they are added: About, General, Colours, Font,
        // Export.
        tabbedPane.setTabPlacement(SwingConstants.LEFT);
        tabbedPane.setOpaque(true);

        aboutLabel1.setFont(new Font("Tahoma", Font.PLAIN, 12));
        aboutLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        aboutLabel1.setText("IxsaLin was written by Alex Sample.  Please report any bugs at bugs.writer-tools.example.");

        aboutLabel2.setFont(new Font("Tahoma", Font.PLAIN, 12));
        aboutLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        aboutLabel2.setText("Please visit the IxsaLin website for the latest updates,");

        aboutLabel3.setFont(new Font("Tahoma", Font.PLAIN, 12));
        aboutLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        aboutLabel3.setText("sightings and link to the online IxsaLin discussion group.");

        detailsPanel.setBorder(BorderFactory.createTitledBorder("Details"));

        javaVersionNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        javaVersionNameLabel.setText("Java Version:");

        operatingSystemNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        operatingSystemNameLabel.setText("Operating System:");

        versionNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        versionNameLabel.setText("Version:");

        versionLabel.setText("jLabel3");

        operatingSystemLabel.setText("operatingSystemLabel");

        javaVersionLabel.setText("jLabel7");

        dumpDebugButton.setText("Dump Debugging Details");
        // The button handlers are lambdas forwarding to the private ActionPerformed methods near
        // the end of the class.
        dumpDebugButton.addActionListener(evt -> dumpDebugButtonActionPerformed(evt));

        screenshotLabel.setHorizontalAlignment(SwingConstants.CENTER);
        screenshotLabel.setText("(additionally, Ctrl-F11 will write a screenshot)");

        // Uses the swing-layout GroupLayout from org.jdesktop.layout, whose add calls take
        // components, or gaps given as minimum, preferred and maximum sizes.
        GroupLayout detailsPanelLayout = new GroupLayout(detailsPanel);
        detailsPanel.setLayout(detailsPanelLayout);
        detailsPanelLayout.setHorizontalGroup(
            detailsPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(detailsPanelLayout.createSequentialGroup()
                .add(detailsPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(detailsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(detailsPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(detailsPanelLayout.createSequentialGroup()
                                .add(versionNameLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(versionLabel, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                            .add(detailsPanelLayout.createSequentialGroup()
                                .add(operatingSystemNameLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(operatingSystemLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(detailsPanelLayout.createSequentialGroup()
                                .add(javaVersionNameLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(javaVersionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .add(detailsPanelLayout.createSequentialGroup()
                        .add(53, 53, 53)
                        .add(dumpDebugButton))
                    .add(detailsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(screenshotLabel, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives the three name labels one width, so the values to their right line up.
        detailsPanelLayout.linkSize(new Component[] {javaVersionNameLabel, operatingSystemNameLabel, versionNameLabel}, GroupLayout.HORIZONTAL);

        detailsPanelLayout.setVerticalGroup(
            detailsPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(detailsPanelLayout.createSequentialGroup()
                .add(detailsPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(versionNameLabel)
                    .add(versionLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(detailsPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(operatingSystemNameLabel)
                    .add(operatingSystemLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(detailsPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(javaVersionLabel)
                    .add(javaVersionNameLabel))
                .add(14, 14, 14)
                .add(dumpDebugButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(screenshotLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The website line is shown in a monospaced face, unlike the Tahoma body text above it.
        aboutLabelWebsite.setFont(new Font("Monospaced", Font.PLAIN, 14));
        aboutLabelWebsite.setHorizontalAlignment(SwingConstants.CENTER);
        aboutLabelWebsite.setText("www.writer-tools.example/ixsalin");

        dumpDebugLabel.setHorizontalAlignment(SwingConstants.CENTER);
        dumpDebugLabel.setText("jLabel3");

        GroupLayout aboutPanelLayout = new GroupLayout(aboutPanel);
        aboutPanel.setLayout(aboutPanelLayout);
        aboutPanelLayout.setHorizontalGroup(
            aboutPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(aboutPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(aboutPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(aboutPanelLayout.createSequentialGroup()
                        .add(163, 163, 163)
                        .add(detailsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(aboutLabel2, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
                    .add(aboutLabel3, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
                    .add(aboutLabelWebsite, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
                    .add(dumpDebugLabel, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
                    .add(aboutLabel1, GroupLayout.PREFERRED_SIZE, 501, Short.MAX_VALUE))
                .addContainerGap())
        );
        aboutPanelLayout.setVerticalGroup(
            aboutPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(aboutPanelLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(aboutLabel1)
                .add(24, 24, 24)
                .add(aboutLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(aboutLabel3)
                .add(15, 15, 15)
                .add(aboutLabelWebsite)
                .add(38, 38, 38)
                .add(detailsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(dumpDebugLabel)
                .addContainerGap(57, Short.MAX_VALUE))
        );

        tabbedPane.addTab("About", aboutPanel);

        generalFilePanel.setBorder(BorderFactory.createTitledBorder("File"));

        saveBackupsCheckbox.setText("Periodically save backups");
        // Checkboxes have no border or margin and are not opaque, so the colour of the panel they
        // sit on shows through.
        saveBackupsCheckbox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        saveBackupsCheckbox.setMargin(new Insets(0, 0, 0, 0));
        saveBackupsCheckbox.setOpaque(false);

        lineEndingsLabel.setText("Line endings:");

        backupsLabel.setText("to:");

        // The backup folder path is shown in a small monospaced face; initGeneral sets the text.
        backupsSavedToLabel.setFont(new Font("Monospaced", Font.PLAIN, 11));
        backupsSavedToLabel.setText("jLabel8");

        GroupLayout generalFilePanelLayout = new GroupLayout(generalFilePanel);
        generalFilePanel.setLayout(generalFilePanelLayout);
        generalFilePanelLayout.setHorizontalGroup(
            generalFilePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(generalFilePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(generalFilePanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(saveBackupsCheckbox)
                    .add(generalFilePanelLayout.createSequentialGroup()
                        .add(lineEndingsLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lineEndingsDropdown, 0, 201, Short.MAX_VALUE)
                        .add(201, 201, 201))
                    .add(generalFilePanelLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(backupsLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(backupsSavedToLabel, GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)))
                .addContainerGap())
        );

        generalFilePanelLayout.setVerticalGroup(
            generalFilePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(generalFilePanelLayout.createSequentialGroup()
                .add(saveBackupsCheckbox)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(generalFilePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(backupsSavedToLabel)
                    .add(backupsLabel))
                .addPreferredGap(LayoutStyle.RELATED, 19, Short.MAX_VALUE)
                .add(generalFilePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lineEndingsLabel)
                    .add(lineEndingsDropdown, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(24, 24, 24))
        );

        generalAppearancePanel.setBorder(BorderFactory.createTitledBorder("Appearance"));

        showCommandReminderCheckbox.setText("Show command reminder line at the bottom of the screen?");
        showCommandReminderCheckbox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showCommandReminderCheckbox.setMargin(new Insets(0, 0, 0, 0));
        showCommandReminderCheckbox.setOpaque(false);

        caretLabel.setText("Caret (cursor):");

        caretFlashingCheckbox.setText("Flashing?");
        caretFlashingCheckbox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        caretFlashingCheckbox.setMargin(new Insets(0, 0, 0, 0));
        caretFlashingCheckbox.setOpaque(false);

        GroupLayout generalAppearancePanelLayout = new GroupLayout(generalAppearancePanel);
        generalAppearancePanel.setLayout(generalAppearancePanelLayout);
        generalAppearancePanelLayout.setHorizontalGroup(
            generalAppearancePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(generalAppearancePanelLayout.createSequentialGroup()
                .add(18, 18, 18)
                .add(generalAppearancePanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(showCommandReminderCheckbox)
                    .add(generalAppearancePanelLayout.createSequentialGroup()
                        .add(1, 1, 1)
                        .add(caretLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(caretChoiceDropdown, 0, 129, Short.MAX_VALUE)
                        .add(26, 26, 26)
                        .add(caretFlashingCheckbox)
                        .add(63, 63, 63)))
                .addContainerGap())
        );
        generalAppearancePanelLayout.setVerticalGroup(
            generalAppearancePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(generalAppearancePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(showCommandReminderCheckbox)
                .add(16, 16, 16)
                .add(generalAppearancePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(caretLabel)
                    .add(caretChoiceDropdown, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(caretFlashingCheckbox))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        generalScreenBordersPanel.setBorder(BorderFactory.createTitledBorder("Screen Borders"));

        borderLeftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderLeftLabel.setText("Left:");

        borderRightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderRightLabel.setText("Right:");

        borderTopLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderTopLabel.setText("Top:");

        borderBottomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderBottomLabel.setText("Bottom:");

        // The spinner values take effect only through this button's listener.
        applyBorderChangesButton.setText("apply changes");

        GroupLayout generalScreenBordersPanelLayout = new GroupLayout(generalScreenBordersPanel);
        generalScreenBordersPanel.setLayout(generalScreenBordersPanelLayout);
        generalScreenBordersPanelLayout.setHorizontalGroup(
            generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(generalScreenBordersPanelLayout.createSequentialGroup()
                .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(generalScreenBordersPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(borderLeftLabel, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
                            .add(borderRightLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(borderRightSpinner)
                            .add(borderLeftSpinner, GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE))
                        .add(27, 27, 27)
                        .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(borderTopLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(borderBottomLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(borderBottomSpinner)
                            .add(borderTopSpinner, GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE)))
                    .add(generalScreenBordersPanelLayout.createSequentialGroup()
                        .add(96, 96, 96)
                        .add(applyBorderChangesButton)))
                .addContainerGap(31, Short.MAX_VALUE))
        );
        generalScreenBordersPanelLayout.setVerticalGroup(
            generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(generalScreenBordersPanelLayout.createSequentialGroup()
                .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(generalScreenBordersPanelLayout.createSequentialGroup()
                        .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(borderLeftLabel)
                            .add(borderLeftSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(borderRightLabel)
                            .add(borderRightSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(generalScreenBordersPanelLayout.createSequentialGroup()
                        .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(borderTopLabel)
                            .add(borderTopSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(generalScreenBordersPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(borderBottomLabel)
                            .add(borderBottomSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED, 15, Short.MAX_VALUE)
                .add(applyBorderChangesButton)
                .addContainerGap())
        );

        GroupLayout generalPanelLayout = new GroupLayout(generalPanel);
        generalPanel.setLayout(generalPanelLayout);
        generalPanelLayout.setHorizontalGroup(
            generalPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(generalPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(generalPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(generalFilePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(generalAppearancePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(generalScreenBordersPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        generalPanelLayout.setVerticalGroup(
            generalPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(generalPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(generalFilePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(generalAppearancePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(generalScreenBordersPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(29, Short.MAX_VALUE))
        );

        tabbedPane.addTab("General", generalPanel);

        coloursPanel.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));

        // ccPanel starts empty; displayColourChooser adds the chooser and its heading to it, and
        // exitScreen removes them.
        ccPanel.setLayout(new BorderLayout());

        // Two rows of three cells with 20 pixel horizontal and 10 pixel vertical gaps. The five
        // swatches and a blank label fill them in add order, so the top row holds foreground,
        // selection foreground and caret, and the bottom row background, selection background and
        // the blank.
        palettePanel.setLayout(new GridLayout(2, 3, 20, 10));
        palettePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(51, 255, 51)), BorderFactory.createEmptyBorder(3, 5, 3, 5)));
        palettePanel.setOpaque(false);

        // Each swatch is a ColourChooserLabel stored in a JLabel field; the casts in the mouse
        // listeners and in initColours rely on that.
        colorPanelForeground.setBackground(new Color(255, 255, 255));

        // An empty group layout with a 146 by 21 pixel preferred size gives the swatch its size in
        // the grid.
        GroupLayout colorPanelForegroundLayout = new GroupLayout(colorPanelForeground);
        colorPanelForeground.setLayout(colorPanelForegroundLayout);
        colorPanelForegroundLayout.setHorizontalGroup(
            colorPanelForegroundLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 146, Short.MAX_VALUE)
        );
        colorPanelForegroundLayout.setVerticalGroup(
            colorPanelForegroundLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 21, Short.MAX_VALUE)
        );

        palettePanel.add(colorPanelForeground);

        colorPanelSelectionForeground.setBackground(new Color(255, 255, 255));

        GroupLayout colorPanelSelectionForegroundLayout = new GroupLayout(colorPanelSelectionForeground);
        colorPanelSelectionForeground.setLayout(colorPanelSelectionForegroundLayout);
        colorPanelSelectionForegroundLayout.setHorizontalGroup(
            colorPanelSelectionForegroundLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 146, Short.MAX_VALUE)
        );
        colorPanelSelectionForegroundLayout.setVerticalGroup(
            colorPanelSelectionForegroundLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 21, Short.MAX_VALUE)
        );

        palettePanel.add(colorPanelSelectionForeground);

        colorPanelCaret.setBackground(new Color(255, 255, 255));

        GroupLayout colorPanelCaretLayout = new GroupLayout(colorPanelCaret);
        colorPanelCaret.setLayout(colorPanelCaretLayout);
        colorPanelCaretLayout.setHorizontalGroup(
            colorPanelCaretLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 146, Short.MAX_VALUE)
        );
        colorPanelCaretLayout.setVerticalGroup(
            colorPanelCaretLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 21, Short.MAX_VALUE)
        );

        palettePanel.add(colorPanelCaret);

        colorPanelBackground.setBackground(new Color(255, 255, 255));

        GroupLayout colorPanelBackgroundLayout = new GroupLayout(colorPanelBackground);
        colorPanelBackground.setLayout(colorPanelBackgroundLayout);
        colorPanelBackgroundLayout.setHorizontalGroup(
            colorPanelBackgroundLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 146, Short.MAX_VALUE)
        );
        colorPanelBackgroundLayout.setVerticalGroup(
            colorPanelBackgroundLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 21, Short.MAX_VALUE)
        );

        palettePanel.add(colorPanelBackground);

        colorPanelSelectionBackground.setBackground(new Color(255, 255, 255));

        GroupLayout colorPanelSelectionBackgroundLayout = new GroupLayout(colorPanelSelectionBackground);
        colorPanelSelectionBackground.setLayout(colorPanelSelectionBackgroundLayout);
        colorPanelSelectionBackgroundLayout.setHorizontalGroup(
            colorPanelSelectionBackgroundLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 146, Short.MAX_VALUE)
        );
        colorPanelSelectionBackgroundLayout.setVerticalGroup(
            colorPanelSelectionBackgroundLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 21, Short.MAX_VALUE)
        );

        palettePanel.add(colorPanelSelectionBackground);

        // A single space keeps a label in the sixth grid cell, so the grid holds six cells.
        emptyPaletteCell.setText(" ");
        palettePanel.add(emptyPaletteCell);

        resetColoursPanel.setOpaque(false);

        resetAllColours.setText("Reset all to defaults");
        // The three reset buttons act on Settings and then recolour both the editor frame and this
        // panel.
        resetAllColours.addActionListener(evt -> resetAllColoursActionPerformed(evt));

        resetCurrentColourToPrevious.setText("Reset current to previous");
        resetCurrentColourToPrevious.addActionListener(evt -> resetCurrentColourToPreviousActionPerformed(evt));

        resetCurrentColourToDefault.setText("Reset current to default");
        resetCurrentColourToDefault.addActionListener(evt -> resetCurrentColourToDefaultActionPerformed(evt));

        GroupLayout resetColoursPanelLayout = new GroupLayout(resetColoursPanel);
        resetColoursPanel.setLayout(resetColoursPanelLayout);
        resetColoursPanelLayout.setHorizontalGroup(
            resetColoursPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(resetColoursPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(resetCurrentColourToPrevious)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(resetCurrentColourToDefault)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(resetAllColours)
                .addContainerGap(40, Short.MAX_VALUE))
        );
        resetColoursPanelLayout.setVerticalGroup(
            resetColoursPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(resetColoursPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(resetAllColours)
                .add(resetCurrentColourToPrevious)
                .add(resetCurrentColourToDefault))
        );

        paletteLabel.setHorizontalAlignment(SwingConstants.CENTER);
        paletteLabel.setText("Please click on a palette entry above, then adjust to your satisfaction below.");

        // Horizontally the palette, the instruction line and ccPanel each stretch across the tab;
        // vertically the order is reset buttons, palette at a fixed 61 pixels, instructions, then
        // ccPanel taking the remaining height.
        GroupLayout coloursPanelLayout = new GroupLayout(coloursPanel);
        coloursPanel.setLayout(coloursPanelLayout);
        coloursPanelLayout.setHorizontalGroup(
            coloursPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(resetColoursPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, coloursPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(palettePanel, GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE))
            .add(coloursPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(paletteLabel, GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
                .addContainerGap())
            .add(ccPanel, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
        );
        coloursPanelLayout.setVerticalGroup(
            coloursPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(coloursPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(resetColoursPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(palettePanel, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paletteLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ccPanel, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabbedPane.addTab("Colours", coloursPanel);

        fontPanel.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));

        currentFontLabel.setFont(new Font("Arial", Font.BOLD, 14));
        currentFontLabel.setText("Current Font");

        // The preview's font and caption are replaced by initFonts and the font listeners;
        // initColours replaces this black border with the lowlight tone.
        currentFontPreview.setHorizontalAlignment(SwingConstants.CENTER);
        currentFontPreview.setText("current font");
        currentFontPreview.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        fontOptionsLabel.setText("Font Options:");

        fontSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fontSizeLabel.setText("Size:");

        fontSizeOptionsDropdown.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        antialiasingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        antialiasingLabel.setText("Antialiasing:");

        antialiasingCheckbox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        antialiasingCheckbox.setMargin(new Insets(0, 0, 0, 0));
        antialiasingCheckbox.setOpaque(false);

        GroupLayout fontPanelLayout = new GroupLayout(fontPanel);
        fontPanel.setLayout(fontPanelLayout);
        fontPanelLayout.setHorizontalGroup(
            fontPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(fontPanelLayout.createSequentialGroup()
                .add(currentFontLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(397, Short.MAX_VALUE))
            .add(currentFontPreview, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
            .add(fontPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(fontPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(GroupLayout.TRAILING, fontSizeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, fontOptionsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(fontPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(fontPanelLayout.createSequentialGroup()
                        .add(fontOptionsDropdown, 0, 14, Short.MAX_VALUE)
                        .add(444, 444, 444))
                    .add(fontPanelLayout.createSequentialGroup()
                        .add(fontSizeOptionsDropdown, 0, 0, Short.MAX_VALUE)
                        .add(458, 458, 458))))
            .add(fontPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(antialiasingLabel, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(antialiasingCheckbox, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(377, Short.MAX_VALUE))
        );

        // Gives the antialiasing, font and size labels one width so their controls line up.
        fontPanelLayout.linkSize(new Component[] {antialiasingLabel, fontOptionsLabel, fontSizeLabel}, GroupLayout.HORIZONTAL);

        fontPanelLayout.setVerticalGroup(
            fontPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(fontPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(currentFontLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(currentFontPreview, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(fontPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(fontOptionsLabel)
                    .add(fontOptionsDropdown, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(fontPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(fontSizeLabel)
                    .add(fontSizeOptionsDropdown, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(31, 31, 31)
                .add(fontPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(antialiasingLabel)
                    .add(antialiasingCheckbox))
                .addContainerGap(196, Short.MAX_VALUE))
        );

        tabbedPane.addTab("Font", fontPanel);

        exportTitleLabel.setFont(new Font("Arial", Font.BOLD, 14));
        exportTitleLabel.setText("Export");

        // The html tags let the description wrap inside the label's width.
        exportDescriptionLabel.setText("<html>IxsaLin can export your file through a converter, to turn your text into a different format.</html>");
        exportDescriptionLabel.setVerticalAlignment(SwingConstants.TOP);

        converterDropdownLabel.setText("Converter:");

        converterDropdown.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        exportCommandLabel.setText("To export your file, press");

        exportAboutLabel.setText(" ");
        exportAboutLabel.setVerticalAlignment(SwingConstants.TOP);
        // Padding around the converter description, which updateExportDescription fills in.
        exportAboutLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        GroupLayout exportPanelLayout = new GroupLayout(exportPanel);
        exportPanel.setLayout(exportPanelLayout);
        exportPanelLayout.setHorizontalGroup(
            exportPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(exportPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(exportPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(exportDescriptionLabel, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
                    .add(exportTitleLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                    .add(exportPanelLayout.createSequentialGroup()
                        .add(converterDropdownLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(converterDropdown, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
                    .add(exportCommandLabel, GroupLayout.PREFERRED_SIZE, 465, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, exportAboutLabel, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE))
                .addContainerGap())
        );
        exportPanelLayout.setVerticalGroup(
            exportPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(exportPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(exportTitleLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(exportDescriptionLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(exportPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(converterDropdownLabel)
                    .add(converterDropdown, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(exportAboutLabel, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 108, Short.MAX_VALUE)
                .add(exportCommandLabel)
                .addContainerGap())
        );

        tabbedPane.addTab("Export", exportPanel);

        headingLabel.setFont(new Font("Arial", Font.PLAIN, 18));
        headingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headingLabel.setText("IxsaLin Settings");

        escapeHint.setHorizontalAlignment(SwingConstants.RIGHT);
        // The html tags let part of the hint be shown in bold.
        escapeHint.setText("<html>Please press <b>Escape</b> to return to the editor.</html>");
        escapeHint.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

        // Vertically: the heading at 26 pixels, the tabbed pane growing to fill the height, then
        // the Escape hint; all three stretch across the width.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, tabbedPane, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, headingLabel, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
                    .add(escapeHint, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE))
                .addContainerGap())
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(headingLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tabbedPane, GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(escapeHint)
                .addContainerGap())
        );

        add(mainPanel, BorderLayout.CENTER);

        // The padding panels are not opaque, so this panel's background shows in the margins.
        topPanel.setOpaque(false);

        // The padding panels' layouts collapse one axis to zero; their actual size comes from the
        // preferred and minimum sizes applyMarginSizes sets on them.
        GroupLayout topPanelLayout = new GroupLayout(topPanel);
        topPanel.setLayout(topPanelLayout);
        topPanelLayout.setHorizontalGroup(
            topPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 597, Short.MAX_VALUE)
        );
        topPanelLayout.setVerticalGroup(
            topPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        add(topPanel, BorderLayout.NORTH);

        bottomPanel.setOpaque(false);

        GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        bottomPanelLayout.setHorizontalGroup(
            bottomPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 597, Short.MAX_VALUE)
        );
        bottomPanelLayout.setVerticalGroup(
            bottomPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        add(bottomPanel, BorderLayout.SOUTH);

        rightPanel.setOpaque(false);

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 481, Short.MAX_VALUE)
        );

        add(rightPanel, BorderLayout.EAST);

        leftPanel.setOpaque(false);

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 481, Short.MAX_VALUE)
        );

        add(leftPanel, BorderLayout.WEST);
    }

    /**
     * Shows the file name returned by JDFrame.dumpDebuggingInfo, or an error line when it returns
     * null.
     */
    private void dumpDebugButtonActionPerformed(ActionEvent evt) {
        String filename = JDFrame.getInstance().dumpDebuggingInfo();
        if (filename != null) {
            dumpDebugLabel.setText("Written to " + filename);
        } else {
            dumpDebugLabel.setText("Error writing debug file.");
        }
    }

    /**
     * Writes the swatch's colour from when it was opened back to its setting, then recolours the
     * editor frame and this panel with a UI refresh. Before any swatch has been opened
     * colourPrevious is null, so only the recolouring happens.
     */
    private void resetCurrentColourToPreviousActionPerformed(ActionEvent evt) {
        if (colourPrevious != null) {
            Settings.set(currentColorChooserSetting, Utils.colorToString(colourPrevious));
        }
        JDFrame.getInstance().initColours();
        initColours(true);
    }

    private void resetCurrentColourToDefaultActionPerformed(ActionEvent evt) {
        // The default is read from the Settings constant named for the swatch, as the button's own
        // colour is. For example, "colours.caret" reads DEFAULT_COLOUR_CARET. This acts on the
        // swatch opened last.
        Settings.set(currentColorChooserSetting, Settings.getFieldValue(currentColorChooserDefaultSetting));
        // Frame first, then this panel with a UI refresh, the same order as in the other reset
        // handlers.
        JDFrame.getInstance().initColours();
        initColours(true);
    }

    /**
     * The frame restores the colour defaults, then the frame and this panel both reload colours
     * from Settings.
     */
    private void resetAllColoursActionPerformed(ActionEvent evt) {
        JDFrame.getInstance().resetColoursToDefaults();
        JDFrame.getInstance().initColours();
        initColours(true);
    }

    /**
     * Widgets created in initComponents. Most are only filled by the init methods and coloured
     * through the sync list in initColours.
     */
    private JLabel aboutLabel1;
    private JLabel aboutLabel2;
    private JLabel aboutLabel3;
    private JLabel aboutLabelWebsite;
    private JPanel aboutPanel;
    private JCheckBox antialiasingCheckbox;
    private JLabel antialiasingLabel;
    private JButton applyBorderChangesButton;
    private JLabel backupsLabel;
    private JLabel backupsSavedToLabel;
    private JLabel borderBottomLabel;
    private JSpinner borderBottomSpinner;
    private JLabel borderLeftLabel;
    private JSpinner borderLeftSpinner;
    private JLabel borderRightLabel;
    private JSpinner borderRightSpinner;
    private JLabel borderTopLabel;
    private JSpinner borderTopSpinner;
    private JPanel bottomPanel;
    /**
     * The combo fields are declared raw but created as JComboBox of String, so the listeners'
     * casts of getSelectedItem to String hold.
     */
    private JComboBox caretChoiceDropdown;
    private JCheckBox caretFlashingCheckbox;
    private JLabel caretLabel;
    private JPanel ccPanel;
    /**
     * The five swatch fields hold ColourChooserLabel instances created in initComponents, and the
     * code casts them back to that type wherever it calls setColor or opens the chooser.
     */
    private JLabel colorPanelBackground;
    private JLabel colorPanelCaret;
    private JLabel colorPanelForeground;
    private JLabel colorPanelSelectionBackground;
    private JLabel colorPanelSelectionForeground;
    private JPanel coloursPanel;
    private JComboBox converterDropdown;
    private JLabel converterDropdownLabel;
    private JLabel currentFontLabel;
    private JLabel currentFontPreview;
    private JPanel detailsPanel;
    private JButton dumpDebugButton;
    private JLabel dumpDebugLabel;
    private JLabel escapeHint;
    private JLabel exportAboutLabel;
    private JLabel exportCommandLabel;
    private JLabel exportDescriptionLabel;
    private JPanel exportPanel;
    private JLabel exportTitleLabel;
    private JComboBox fontOptionsDropdown;
    private JLabel fontOptionsLabel;
    private JPanel fontPanel;
    private JLabel fontSizeLabel;
    private JComboBox fontSizeOptionsDropdown;
    private JPanel generalAppearancePanel;
    private JPanel generalFilePanel;
    private JPanel generalPanel;
    private JPanel generalScreenBordersPanel;
    private JLabel headingLabel;
    private JLabel emptyPaletteCell;
    private JPanel resetColoursPanel;
    private JLabel javaVersionLabel;
    private JLabel javaVersionNameLabel;
    private JPanel leftPanel;
    private JComboBox lineEndingsDropdown;
    private JLabel lineEndingsLabel;
    private JPanel mainPanel;
    private JLabel operatingSystemLabel;
    private JLabel operatingSystemNameLabel;
    private JLabel paletteLabel;
    private JPanel palettePanel;
    private JButton resetAllColours;
    private JButton resetCurrentColourToDefault;
    private JButton resetCurrentColourToPrevious;
    private JPanel rightPanel;
    private JCheckBox saveBackupsCheckbox;
    private JLabel screenshotLabel;
    private JCheckBox showCommandReminderCheckbox;
    private JTabbedPane tabbedPane;
    private JPanel topPanel;
    private JLabel versionLabel;
    private JLabel versionNameLabel;
}
