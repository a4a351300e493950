/*
 * Runs a full-window plain-text editor as a single frame whose content pane is a CardLayout of
 * named cards: the editor card built here, plus a settings card and a file card. Key presses in
 * the text area go to handleKeyEvent, which maps them through Keys to commands; in a confirmation
 * key mode it instead reads the key as a Y/N answer. Text loaded from disk is kept with \n line
 * endings and converted to the chosen platform ending on save or export. Settings persists fonts,
 * colours, margins, caret type and the last open and export files. A one-line message field under
 * the text serves as a status line for timed messages and as the Find prompt.
 */
package ixsalin.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import ixsalin.HelpFile;
import ixsalin.IxsaLin;
import ixsalin.Keys;
import ixsalin.OSXAdapter;
import ixsalin.Settings;
import ixsalin.StringUtils;
import ixsalin.Utils;
import ixsalin.Version;
import ixsalin.export.ExportManager;
import ixsalin.export.Exporter;

import org.jdesktop.layout.GroupLayout;

public class JDFrame extends JFrame {

    // --------------------------------------------------------------------
    // - private members
    // --------------------------------------------------------------------
    private boolean running = true;
    /**
     * Set by the constructor and returned by getInstance; holds the most recently constructed
     * frame, and is null before the first one is built.
     */
    private static JDFrame instance = null;

    // --------------------------------------------------------------------
    // - public constants
    // --------------------------------------------------------------------
    public static final String CARD_EDITOR = "editor";
    /**
     * Card names are used twice: as the CardLayout constraint under which each panel is added to
     * the content pane, and as keys into cardPanels. switchToCard relies on both matching.
     */
    public static final String CARD_SETTINGS = "settings";
    public static final String CARD_FILE = "file";
    
    // --------------------------------------------------------------------
    // - private members
    // --------------------------------------------------------------------
    private Map<String,CardPanel> cardPanels = new TreeMap<String,CardPanel>();
    /**
     * Number of upcoming key events the text area must swallow. consumeChars raises it after a Y/N
     * answer, and the text area's processKeyEvent lowers it by one per event, so it never goes
     * below zero.
     */
    private int textAreaCharsToConsume = 0;

    /** Whether there are any unsaved changes.  Used mainly to give a warning when quitting. */
    private boolean changeMadeButNotSaved = false;

    /** Currently open file.  Can be null if unsaved file. */
    private File currentWorkingFile;
    
    /** Currently open export file.  Can be null if file not yet exported. */
    private File currentExportFile;
    
    /** Used when the help screen is displayed. */
    private StringBuffer temporaryContentsBuffer;
    /**
     * Caret and scroll position of the working text, saved with temporaryContentsBuffer when the
     * help screen replaces the text and restored on leaving it.
     */
    private int temporaryCaretPosition;
    private Point temporaryViewPosition;
    
    /**
     * While true, displayMessage drops every new message and pending timers leave the field alone.
     * It is set for the Find prompt and the quit prompt, and cleared by Escape, by find, or by
     * answering the quit prompt.
     */
    private boolean showingNonTemporaryMessage = false;

    /** Counts the messages shown, so that a timer clears only the message it was started for. */
    private int messagesShown = 0;
    
    /** Undo / redo manager for the text area. */
    private final UndoManager undo = new UndoManager();
    
    private String colourPropertyBeingEdited;
    private String colourPropertyBeingEditedDefaultValue;

    /**
     * Read by MyTextArea on every paint to choose the text anti-aliasing hint.
     */
    private boolean antialiasing = false;
    /**
     * Text of the most recent search; it prefills the Find prompt and is reused by Find Next.
     */
    private String lastSearchString = "";

    /** Line endings for Windows.  ASCII coded bytes separated by a comma - CR, LF. */
    private byte[] LINE_ENDING_WINDOWS = new byte[] { 13, 10 };

    /** Line endings for Mac.  ASCII coded bytes separated by a comma - CR. */
    private byte[] LINE_ENDING_MAC = new byte[] { 13 };

    /** Line endings for UNIX/Linux.  ASCII coded bytes separated by a comma - LF. */
    private byte[] LINE_ENDING_UNIX = new byte[] { 10 };

    /**
     * Lower bound applied by changeFontSize, so repeated decreases stop at 8 points.
     */
    public static final int MIN_FONT_SIZE = 8;

    // --------------------------------------------------------------------
    // - UI components
    // --------------------------------------------------------------------
    private JPanel borderPanelBottom;
    private JPanel borderPanelLeft;
    private JPanel borderPanelRight;
    private JPanel borderPanelTop;
    private JLabel commandReminder;
    /**
     * Created as a CardPanel and registered under CARD_EDITOR, so switchToCard can notify it like
     * the other cards.
     */
    private JPanel editorCardPanel;
    /**
     * Both scroll bars are disabled, so wheel scrolling is done by hand in initTextArea.
     */
    private JScrollPane textScrollPane;
    private JPanel mainPanel;
    private JTextField messageField;
    private JTextArea textArea;
    
    // --------------------------------------------------------------------
    // - constructor
    // --------------------------------------------------------------------
    public JDFrame() {
        // Stored first so that getInstance returns this frame during the rest of construction.
        // Keys and the palettes are set up before initComponents creates any component, and every
        // init call below needs those components.
        JDFrame.instance = this;

        Keys.getInstance();
    	DefaultPalette.init();
    	Palette.updatePaletteUI();

        setUndecorated(true);
        
        initComponents();
        
        // The editor card can be registered only after initComponents has created editorCardPanel;
        // the settings and file cards register themselves later in initSettingsPanel and
        // initFilePanel.
        cardPanels.put(CARD_EDITOR, (CardPanel)editorCardPanel);

        setKeyListeners();
        registerForMacOSXEvents();
        
        setTitle("IxsaLin");
        
        displayMessage("Welcome to IxsaLin.  Press " +
            Keys.getEnglishKeyStringForCommand(Keys.CMD_SHOW_HELP_SCREEN)+ " for help.",5);
        
        initColours();

        // initTextArea may reopen the last file and show its own message, which replaces the
        // welcome text at once.
        initTextArea();
        initCaret();
        initAntialiasing();
        // initFontFace runs before initFontSizes. applyFontSize keeps each component's current
        // font name, so the chosen face survives; the command reminder takes its name from the
        // text area and therefore picks up the face only through applyFontSize.
        initFontFace();
        initFontSizes();
        initCommandReminder();
        initLineEndings();
        setFrameIcon();

        initSettingsPanel();
        initFilePanel();

        // Focus goes to the text area last, after both extra cards have been added to the content
        // pane.
        initFocus();
    }
    
    /**
     * Returns the frame stored by the constructor, or null if no JDFrame has been created yet.
     */
    public static JDFrame getInstance() {
    	return instance;
    }

    private CardPanel getCardPanel(String name) {
        return cardPanels.get(name);
    }
    
    /**
     * Adds the settings card to the CardLayout content pane and to cardPanels under the same name,
     * so switchToCard can both show it and call its hooks.
     */
    private void initSettingsPanel() {
        SettingsPanel settingsPanel = new SettingsPanel();
        getContentPane().add(CARD_SETTINGS, settingsPanel);
        cardPanels.put(CARD_SETTINGS, settingsPanel);
    }

    /**
     * Same registration as initSettingsPanel, for the file card used by open, save-as and export.
     */
    private void initFilePanel() {
        FilePanel filePanel = new FilePanel();
        getContentPane().add(CARD_FILE, filePanel);
        cardPanels.put(CARD_FILE, filePanel);
    }
    
    /**
     * Shows a card by name. The card's switchTo runs before the CardLayout switch, and switchedTo
     * runs after margins are re-applied. Names without a registered CardPanel still reach
     * CardLayout, which ignores unknown names. Setting debug.cards to true logs each switch.
     */
    public void switchToCard(String cardName) {
        if (Settings.getAsBoolean("debug.cards", false)) {
            System.out.println("Switching to card '" + cardName + "'..");
        }
        CardPanel cardPanel = getCardPanel(cardName);
        if (cardPanel != null) {
            cardPanel.switchTo();
        }
    	((CardLayout)getContentPane().getLayout()).show(getContentPane(), cardName);
        // Returning to the editor puts focus back in the text area and calls
        // IxsaLin.moveMouseAway.
        if (cardName.equals(JDFrame.CARD_EDITOR)) {
            initFocus();
            IxsaLin.moveMouseAway();
        }
        // Margins are re-applied on every switch, so margin values written to Settings while
        // another card was shown take effect here.
        applyMarginSizes();
        if (cardPanel != null) {
            cardPanel.switchedTo();
        }
        if (Settings.getAsBoolean("debug.cards", false)) {
            System.out.println("Switched to card '" + cardName + "'.");
        }
    }

	
	/**
     * OS X specific - allow quit handler.
	 */
    private void registerForMacOSXEvents() {
        // Only on macOS: the OS quit request is routed to prepareToQuit, which is found by
        // reflection as a no-argument method. Renaming it or changing its parameters breaks this
        // lookup at run time; the failure is printed and startup continues.
        if (Utils.onMacOS()) {
            try {
            	OSXAdapter.setQuitHandler(this, getClass().getDeclaredMethod("prepareToQuit", (Class[])null));
            } catch (Exception e) {
                System.err.println("Error while loading the OSXAdapter:");
                e.printStackTrace();
            }
        }
    }
    
    public JTextArea getTextArea() {
        return textArea;
    }

    /**
     * Auto-detects the platform line endings by comparing against
     * LINE_ENDING_WINDOWS / MAC / UNIX, if no setting exists yet.  When
     * files are saved, this will be used to create consistent files.
     */
    private void initLineEndings() {
        //check settings
        String lineEndings = Settings.get("line.endings");
        // Runs only when line.endings is unset, so a stored choice is never overwritten.
        // PrintWriter.println writes the JVM's line.separator, and its bytes are matched against
        // the three known endings.
        if (lineEndings == null) {
            //determine endings automatically
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            PrintWriter p = new PrintWriter(b);
            p.println();
            p.flush();
            byte[] bytes = b.toByteArray();
            // Windows is tested before UNIX and Mac; because the arrays differ in length or
            // content, at most one can match. If none matches, the setting stays unset and
            // saveFile falls back to line.separator.
            if (compareBytes(bytes, LINE_ENDING_WINDOWS)) {
                System.out.println("IxsaLin: Auto-detected line endings: Windows");
                Settings.set("line.endings", "windows");
            } else
            if (compareBytes(bytes, LINE_ENDING_UNIX)) {
                System.out.println("IxsaLin: Auto-detected line endings: UNIX");
                Settings.set("line.endings", "unix");
            } else
            if (compareBytes(bytes, LINE_ENDING_MAC)) {
                System.out.println("IxsaLin: Auto-detected line endings: Mac");
                Settings.set("line.endings", "mac");
            } else {
                System.out.println("IxsaLin: Failed to auto-detect line endings.  Bytes:");
                for (byte a : bytes) {
                    System.out.println("  " + a);
                }
                System.out.println("IxsaLin: Please report the above bytes and your operating system details to the author.  Thank you!");
            }
        }
    }
    
    /**
     * True only when both arrays have the same length and equal bytes at every index; for example,
     * {13,10} against {13} fails on length alone.
     */
    private boolean compareBytes(byte[] one, byte[] two) {
        if (one.length != two.length) return false;
        for (int i=0; i<one.length; i++) {
            if (one[i] != two[i]) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Shows the bottom reminder line only if command.reminder.display is true, with text from
     * command.reminder.text or the built-in list, then re-applies the margin sizes from Settings.
     */
    public void initCommandReminder() {
        commandReminder.setVisible(Settings.getAsBoolean("command.reminder.display", false));
        String defaultText =  "F1 Open   F2 Save   F3 Save As   F4 New File   F5 Help   F6 Settings   F7 Find";
        String text = Settings.get("command.reminder.text", defaultText);
        commandReminder.setText(text);
        applyMarginSizes();
    }
    
    /**
     * Sets the icon (top left of the window and task bar on windows).
     */
    private void setFrameIcon() {
        //load icon
        URL url = getClass().getResource("/icon.png");
        // getResource returns null when /icon.png is not on the class path; the frame then keeps
        // its default icon.
        if (url == null) {
            System.err.println("Failed to load icon by url");
            return;
        }
        ImageIcon image = new ImageIcon(url);
        if (image == null) {
            System.err.println("Failed to load icon");
            return;
        }

        //set icon
        setIconImage(image.getImage());
        // Setting the icon on JOptionPane's shared root frame gives dialogs opened with a null
        // parent, such as the one in handleKeyEvent, the same icon.
        JOptionPane.getRootFrame().setIconImage(image.getImage());
    }

    private void initAntialiasing() {
        boolean antialiasingSetting = Settings.getAsBoolean("antialiasing", false);
        setAntialiasing(antialiasingSetting);
    }

    /**
     * Sets the anti-aliasing flag for the text area and repaints.
     */
    public void setAntialiasing(boolean enable) {
        // Only stores the flag. The text is drawn with the new hint on the following repaint,
        // because MyTextArea reads the field on each paint.
        antialiasing = enable;
        repaint();
    }

    /**
     * The default size is 18 points, or 16 on macOS. A font.size that does not parse is reported
     * and replaced by the default for this run only, without rewriting the setting.
     */
    private void initFontSizes() {
        int defaultFontSize = 18;
        if (Utils.onMacOS()) {
            defaultFontSize = 16;
        }
        String fontSizeString = Settings.get("font.size", ""+defaultFontSize);
        int fontSize = defaultFontSize;
        try {
            fontSize = Integer.parseInt(fontSizeString);
        } catch (Exception e) {
            System.err.println("Invalid setting for font.size.  Defaulting to " + defaultFontSize + ".");
            fontSize = defaultFontSize;
        }
        applyFontSize(fontSize);
    }

    /**
     * Applies the font size to the main UI components (i.e. not settings screen).
     */
    public void applyFontSize(int fontSize) {
        // Keeps each component's font name and style and swaps only the size. The command reminder
        // borrows the text area's name and style, so a size of 18 gives it 16.
        messageField.setFont(new Font(messageField.getFont().getName(),
                messageField.getFont().getStyle(),
                fontSize));
        textArea.setFont(new Font(textArea.getFont().getName(),
                textArea.getFont().getStyle(),
                fontSize));
        commandReminder.setFont(new Font(textArea.getFont().getName(),
                textArea.getFont().getStyle(),
                fontSize - 2)); //note: font is -2 to command reminder to make it smaller
    }

    /**
     * Steps font.size by delta and saves it, falling back to "18" when unset. For example, 9 with
     * delta -2 gives 7, which is raised to MIN_FONT_SIZE 8. A stored value that does not parse
     * makes the call do nothing.
     */
    private void changeFontSize(int delta) {
        String fontSizeString = Settings.get("font.size", "18");
        try {
            int fontSize = Integer.parseInt(fontSizeString);
            fontSize += delta;
            if (fontSize < MIN_FONT_SIZE) {
                fontSize = MIN_FONT_SIZE;
            }
            Settings.set("font.size", ""+fontSize);
            applyFontSize(fontSize);
        } catch (Exception e) { /* oh well */ }
    }

    private void initFontFace() {
        String fontFaceString = Settings.get("font.selected", "Monospaced");
        applyFontFace(fontFaceString);
    }

    /**
     * Applies the font face to the main UI components (i.e. not settings screen).
     */
    public void applyFontFace(String fontFace) {
        // Changes the face but keeps style and size for the message field and text area, then
        // stores the face as font.selected. The command reminder is not touched here.
        messageField.setFont(new Font(fontFace,
                messageField.getFont().getStyle(),
                messageField.getFont().getSize()));
        textArea.setFont(new Font(fontFace,
                textArea.getFont().getStyle(),
                textArea.getFont().getSize()));
        Settings.set("font.selected", fontFace);
    }
    
	/**
	 * Clears the text, hooks every document edit into the undo manager, reopens last.open.file if
	 * it still exists, restores the export target and installs line-based wheel scrolling.
	 */
	private void initTextArea() {
		textArea.setText("");
        // The listener is attached to the current document, and later setText calls change that
        // same document, so loaded and replaced text also becomes undoable edits.
        textArea.getDocument().addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent evt) {
                undo.addEdit(evt.getEdit());
            }
        });

        // A missing file is skipped without a message, leaving currentWorkingFile null so the
        // first save asks for a name.
        String lastOpenFile = Settings.get("last.open.file", null);
        if (lastOpenFile != null) {
            File f = new File(lastOpenFile);
            if (f.exists()) {
                currentWorkingFile = f;
                // A file that cannot be read does not become the current file.
                if (!updateTextAreaFromFile()) {
                    currentWorkingFile = null;
                } else if (f.canWrite()) {
                    displayMessage("Opened '" + f.getName() + "'", 2);
                } else {
                    displayMessage("File is read-only: '" + f.getName() + "'", 5);
                }
            }
        }
        // The export target is restored without checking that it exists; exportFile creates the
        // file if it is missing.
        String lastExportFile = Settings.get("last.export.file", null);
        if (lastExportFile != null) {
            File f = new File(lastExportFile);
            currentExportFile = f;
        }
        
        // Scrolling moves the vertical bar by whole text lines: 3 wheel units with a 21 pixel line
        // height move it 63 pixels. JScrollBar.setValue keeps the value inside the bar's range, so
        // scrolling past either end stops there.
        textArea.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                int value = textScrollPane.getVerticalScrollBar().getValue();
                FontMetrics fm = textArea.getFontMetrics(textArea.getFont());
                int lineHeight = fm.getHeight();
                int newValue = value + (e.getUnitsToScroll() * lineHeight);
                textScrollPane.getVerticalScrollBar().setValue(newValue);
            }
        });
	}
	
	/**
	 * Replaces the text area's caret while keeping its position and magic column, so vertical
	 * moves stay in the same column. The blink rate is 500 ms, or 0 (no blinking) when
	 * caret.flashing is false. The given name is saved as caret.type even if it matched none of
	 * the known types.
	 */
	private void setCaret(String settingsName, Caret caret) {
        // copy details from the initial caret
        Caret old = textArea.getCaret();
        int blinkRate = old.getBlinkRate();
        Point point = old.getMagicCaretPosition();
        old.setVisible(false);
        int oldPos = textArea.getCaretPosition();

        // set the new caret
		if (!Settings.getAsBoolean("caret.flashing", true)) {
        	blinkRate = 0;
        } else {
        	blinkRate = 500;
        }
        caret.setBlinkRate(blinkRate);
        caret.setMagicCaretPosition(point);
        textArea.setCaret(caret);
        // The position is read before setCaret and written back after it, so replacing the caret
        // leaves the insertion point where it was.
        textArea.setCaretPosition(oldPos);
        
        Settings.set("caret.type", settingsName);
	}
	
	/**
	 * Maps caret.type to a caret: "thick" and "block" pick the custom carets, and any other value,
	 * including the default "normal", gives a DefaultCaret.
	 */
	public void initCaret() {
        String caretType = Settings.get("caret.type", "normal");
        if (caretType.equals("thick")) {
        	setCaret(caretType, new ThickCaret());
        } else
        if (caretType.equals("block")) {
        	setCaret(caretType, new BlockCaret());
        } else {
            setCaret(caretType, new DefaultCaret());
        }
    }

    /**
     * Reads five colour settings, each falling back to its Settings default, converts them with
     * Utils.stringToColor, and applies them to the text area, message field, reminder and the four
     * margin panels.
     */
    public void initColours() {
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

        textArea.setForeground(foreground);
        messageField.setForeground(foreground);
        commandReminder.setForeground(foreground);

        textArea.setBackground(background);
        messageField.setBackground(background);
        commandReminder.setBackground(background);

        // The margin panels take the background colour for both background and foreground, so the
        // margins match the text background.
        borderPanelLeft.setBackground(background);
        borderPanelLeft.setForeground(background);
        borderPanelRight.setBackground(background);
        borderPanelRight.setForeground(background);
        borderPanelBottom.setBackground(background);
        borderPanelBottom.setForeground(background);
        borderPanelTop.setBackground(background);
        borderPanelTop.setForeground(background);

        textArea.setCaretColor(caret);
        messageField.setCaretColor(caret);

        textArea.setSelectedTextColor(selectionText);
        textArea.setSelectionColor(selectionBackground);
    }
    
    /**
     * Scales the margins and font size in proportion to a 1280 pixel wide
     * display.  Only values not already present in the settings are set.
     */
    public void adjustMarginsAndFontSizeForDisplaySize(int screenWidth, int screenHeight) {
        // Scales against a 1280 pixel wide screen using the width only; the height is only
        // printed. At 1920 wide the ratio is 1.5, giving margins of 330/420/75/75 and a font size
        // of round(27.0) = 27.
        System.out.println("IxsaLin: adjusting for " + screenWidth + "x" + screenHeight + " display...");

        float ratioFrom1280 = screenWidth / 1280f;

        int leftBorder = (int)(220 * ratioFrom1280);
        int rightBorder = (int)(280 * ratioFrom1280);
        int topBorder = (int)(50 * ratioFrom1280);
        int bottomBorder = (int)(50 * ratioFrom1280);
        int fontSize = Math.round(18 * ratioFrom1280);

        /*
         * make adjustments for small resolutions - portable devices
         * don't show so much content.
         */
        if (screenWidth <= 640) {
            // At 640 pixels wide or less the font gets 2 extra points: 640 gives a ratio of 0.5
            // and a font of round(9.0) = 9, raised to 11, with margins of 110/140/25/25.
            fontSize = fontSize + 2;
        }

        // Each value is written only when missing, so existing settings are kept;
        // CMD_RESET_MARGINS_AND_FONT clears all five first to force them to be recomputed.
        if (Settings.get("margin.left") == null) {
            Settings.set("margin.left", ""+leftBorder);
        }
        if (Settings.get("margin.right") == null) {
            Settings.set("margin.right", ""+rightBorder);
        }
        if (Settings.get("margin.top") == null) {
            Settings.set("margin.top", ""+topBorder);
        }
        if (Settings.get("margin.bottom") == null) {
            Settings.set("margin.bottom", ""+bottomBorder);
        }
        if (Settings.get("font.size") == null) {
            Settings.set("font.size", ""+fontSize);
            applyFontSize(fontSize);
        }

        applyMarginSizes();
    }

    /**
     * Reads the margin sizes from settings, and applies them
     * to the UI components.
     */
    public void applyMarginSizes() {
        // Integer.parseInt throws NumberFormatException for null as well as for non-numbers, so a
        // missing margin setting also lands in the catch. All four values are parsed before any
        // size is set, so one bad value leaves every margin unchanged.
        try {
            int leftBorder = Integer.parseInt(Settings.get("margin.left"));
            int rightBorder = Integer.parseInt(Settings.get("margin.right"));
            int topBorder = Integer.parseInt(Settings.get("margin.top"));
            int bottomBorder = Integer.parseInt(Settings.get("margin.bottom"));

            // BorderLayout uses only the width of the west and east panels and only the height of
            // the north and south ones, so the 100 in the other dimension has no effect.
            borderPanelLeft.setPreferredSize(new Dimension(leftBorder, 100));
            borderPanelRight.setPreferredSize(new Dimension(rightBorder, 100));
            borderPanelTop.setPreferredSize(new Dimension(100, topBorder));
            borderPanelBottom.setPreferredSize(new Dimension(100, bottomBorder));

            borderPanelLeft.setMinimumSize(new Dimension(leftBorder, 100));
            borderPanelRight.setMinimumSize(new Dimension(rightBorder, 100));
            borderPanelTop.setMinimumSize(new Dimension(100, topBorder));
            borderPanelBottom.setMinimumSize(new Dimension(100, bottomBorder));
        } catch (NumberFormatException e)
        {
            System.err.println("IxsaLin: error parsing settings file - one of the margin values is not a valid number.");
            // do nothing.
        }
    }

    public void initFocus() {
        textArea.requestFocus();
    }
    
    /**
     * Adds to the count of key events the text area will drop; calls add up, so two calls swallow
     * two events.
     */
    private void consumeChars(int num) {
        textAreaCharsToConsume = textAreaCharsToConsume + num;
    }

    // text area that swallows key events while characters are pending consumption
    private JTextArea createTextArea() {
        // The anonymous subclass of MyTextArea filters every key event before normal handling,
        // including the key listeners and bindings reached through super.processKeyEvent.
        return new MyTextArea() {
            @Override
            protected void processKeyEvent(KeyEvent e) {
                // A pending count swallows a whole event of any kind. After a Y/N key press has
                // been handled, the next event is normally the matching KEY_TYPED, which keeps the
                // answer letter out of the text.
                if (textAreaCharsToConsume > 0) {
                    textAreaCharsToConsume--;
                } else {
                    super.processKeyEvent(e);
                }
            }    
        };
    }

    /**
     * Special JTextArea to enable anti-aliasing if required.
     */
    private class MyTextArea extends JTextArea {

        /**
         * Counts display rows, not newline-separated lines: the preferred height divided by the
         * row height, so with line wrap on a long wrapped paragraph counts as several rows. For
         * example, 400 pixels at 20 per row gives 20; empty text gives 0.
         */
        public int getCountOfLines() {
            if (getText().length() == 0) return 0;
            return (int)(getPreferredSize().getHeight() / getRowHeight());
        }

        @Override
        public void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D)g;

            // The hint is set on the Graphics before super.paintComponent draws the text, so it
            // applies to this paint.
            if (antialiasing) {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }

            super.paintComponent(g2);
        }
    }
	
	//used by inner classes
    private JDFrame getFrame() {
		return this;
	}
    
    /**
     * Installs three handlers: editor hot keys on the text area, prompt editing on the message
     * field, and a window-wide Ctrl+F11 screenshot.
     */
    private void setKeyListeners() {
        textArea.addKeyListener(new KeyListener() { // for registering editor hot keys
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
                // Consuming a handled event stops the text area's own key bindings from also
                // acting on it.
                if (handleKeyEvent(e)) {
                    e.consume();
                }
            }
            public void keyReleased(KeyEvent e) {
            }
        });
        // The message field acts as the Find prompt, whose fixed prefix "Find: " is 6 characters
        // long; the 6 used below is that length.
        messageField.addKeyListener(new KeyListener() { // for ignoring backspace when only "Find: " showing
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
                // Backspace is blocked when only the prefix is left, so the prefix stays intact.
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    // if message displays the right length, don't allow backspace
                    if (messageField.getText().length() == 6) {
                        e.consume();
                    }
                }
                // Escape abandons the prompt: it clears the field, returns focus to the text, and
                // lets displayMessage show messages again.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    messageField.setText("");
                    textArea.requestFocus(); // move focus back
                    showingNonTemporaryMessage = false; //show normal messages again
                }

                // handle pressing enter to do find
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Everything after the prefix is searched for, and find also stores it as
                    // lastSearchString.
                    String stringToFind = messageField.getText().substring(6);
                    find(stringToFind);
                }
            }
            public void keyReleased(KeyEvent e) {
            }
        });
        
        //screenshot
        this.getRootPane().registerKeyboardAction(new ActionListener() {
            // Ctrl+F11 triggers a screenshot whenever the frame has focus, whichever component
            // holds it.
            public void actionPerformed(ActionEvent e) {
                takeScreenshot();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.CTRL_DOWN_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        
    }
    
    /**
     * For development thing - write IxsaLin screenshot to
     * "ixsalin_screenshot_<time>.png"
     */
    private void takeScreenshot() {
        // Captures the whole default screen with Robot and writes it as a PNG in the working
        // directory, named with the current time in milliseconds; any failure is only printed.
        try {
            Robot robot = new Robot();
            Rectangle captureSize = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            BufferedImage bufferedImage = robot.createScreenCapture(captureSize);
            File file = new File(".", "ixsalin_screenshot_" + System.currentTimeMillis() + ".png");
            ImageIO.write(bufferedImage, "png", file);
            System.out.println("Written screenshot to " + file.getAbsolutePath());
        } catch (Exception e) {
            System.err.println("Failed to take screenshot: " + e);
        }
    }
    
    //returns true if event was handled, false otherwise
    private boolean handleKeyEvent(KeyEvent e) {
        // Commands are checked first, in order, and act whatever the key mode; only keys that map
        // to no command fall through to the key-mode handling further down. Returns true when the
        // caller should consume the event.
        if (Keys.isDebuggingOn()) {
            System.out.println("-----------------------------");
        }

        String command = Keys.keyEventToCommand(e);

        if (Keys.isDebuggingOn() && command != null) {
            System.out.println("handleKeyEvent() processing command: " + command);
        }

        // handle if special action
        if (Keys.CMD_SWITCH_OUT_OF_FULLSCREEN_MODE.equals(command)) {
            // Leaves full screen and resets the palette before minimizing. The modal dialog blocks
            // here until OK is clicked, after which the palette UI and full screen are restored.
            IxsaLin.tempSwitchOutOfFullScreen();
            DefaultPalette.resetToDefaultAll();
            GuiUtils.minimize(getFrame());
            JOptionPane.showMessageDialog(null, "IxsaLin is still running.  Click 'Ok' to switch back.");
            
            Palette.updatePaletteUI();
            IxsaLin.switchBackToFullScreen();
            return true;
        }
        if (Keys.CMD_LINE_AND_WORD_COUNT.equals(command)) {
            // The cast needs textArea to be a MyTextArea, which createTextArea guarantees. The
            // counts come from getCountOfLines, StringUtils.countWords and the raw character
            // length.
            displayMessage("Line count: " + ((MyTextArea)textArea).getCountOfLines()
               + "    Word count: " + StringUtils.countWords(textArea.getText())
               + "    Characters: " + textArea.getText().length(), 5);
            return true;
        }
        if (Keys.CMD_PREPARE_TO_QUIT.equals(command)) {
            prepareToQuit();
            return true;
        }
        if (Keys.CMD_OPEN_FILE.equals(command)) {
            openFile();
            return true;
        }
        if (Keys.CMD_SAVE_FILE.equals(command)) {
            // Save goes through Save As while there is no current file, as for new or never-saved
            // text.
            if (currentWorkingFile == null) {
                saveFileAs(); // if unsaved
            } else {
                saveFile(currentWorkingFile, true);
            }
            return true;
        }
        if (Keys.CMD_SAVE_FILE_AS.equals(command)) {
            saveFileAs();
            return true;
        }
        if (Keys.CMD_NEW_FILE.equals(command)) {
            String message = "Start a new file? Y/N";
            // The warning appears only when there are unsaved changes and the text is not empty.
            // The prompt is written to the field directly rather than through displayMessage, so
            // no timer clears it; the answer is handled in KEY_MODE_CLEAR_CHECK below.
            if (changeMadeButNotSaved && textArea.getText().length() > 0) {
                message = message + " (changes have not been saved)";
            }
            messageField.setText(message);
            Keys.setCurrentKeyMode(Keys.KEY_MODE_CLEAR_CHECK);
            return true;
        }
        if (Keys.CMD_SHOW_HELP_SCREEN.equals(command)) {
            switchToHelpScreen();
            return true;
        }
        if (Keys.CMD_SHOW_SETTINGS_SCREEN.equals(command)) {
            switchToCard(CARD_SETTINGS);
            return true;
        }
        if (Keys.CMD_FIND.equals(command)) {
            // The caret goes after the previous search text, for example at 6 + 3 = 9 for "cat",
            // so typing extends the text and Backspace edits it.
            messageField.setText("Find: " + lastSearchString);
            messageField.requestFocus();
            messageField.setCaretPosition(6 + lastSearchString.length());
            showingNonTemporaryMessage = true; //don't do any other messages
            return true;
        }
        if (Keys.CMD_FIND_NEXT.equals(command)) {
            find(lastSearchString);
            return true;
        }
        if (Keys.CMD_RESET_MARGINS_AND_FONT.equals(command)) {
            // Clearing all five settings makes adjustMarginsAndFontSizeForDisplaySize, which fills
            // only missing values, recompute each one from the frame's current width.
            Settings.set("font.size", null);
            Settings.set("margin.bottom", null);
            Settings.set("margin.top", null);
            Settings.set("margin.left", null);
            Settings.set("margin.right", null);
            System.out.println("Resetting margins and font size");
            adjustMarginsAndFontSizeForDisplaySize(getWidth(), getHeight());
            return true;
        }
        if (Keys.CMD_REAPPLY_MARGINS.equals(command)) {
            System.out.println("Reapplying margins");
            applyMarginSizes();
            displayMessage("Margins reapplied", 2);
            return true;
        }
        if (Keys.CMD_UNDO.equals(command)) {
            undo();
            return true;
        }
        if (Keys.CMD_REDO.equals(command)) {
            redo();
            return true;
        }
        if (Keys.CMD_DELETE_WORD.equals(command)) {
            deletePreviousWord();
            // Word deletion and timestamps edit the text directly and the key is consumed, so the
            // normal-mode branch that marks changes never runs for them; they mark the change here
            // instead.
            changeMadeButNotSaved = true;
            return true;
        }
        if (Keys.CMD_INSERT_TIMESTAMP.equals(command)) {
            insertTimestamp();
            changeMadeButNotSaved = true;
            return true;
        } 

        // cursor movement commands are re-posted as plain navigation key events
        if (Keys.CMD_CURSOR_LEFT.equals(command)) {
            // Cursor commands are re-posted to the system event queue as a new plain arrow key
            // event with no modifiers, from the same source and with the same event type and time,
            // so remapped keys reach the text area's standard navigation bindings.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(
                    (Component)e.getSource(), e.getID(), e.getWhen(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED)
            );
            return true;
        }
        if (Keys.CMD_CURSOR_RIGHT.equals(command)) {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(
                    (Component)e.getSource(), e.getID(), e.getWhen(), 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)
            );
            return true;
        }
        if (Keys.CMD_CURSOR_UP.equals(command)) {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(
                    (Component)e.getSource(), e.getID(), e.getWhen(), 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED)
            );
            return true;
        }
        if (Keys.CMD_CURSOR_DOWN.equals(command)) {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(
                    (Component)e.getSource(), e.getID(), e.getWhen(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)
            );
            return true;
        }
        if (Keys.CMD_CURSOR_BEGINNING_OF_LINE.equals(command)) {
            if (Utils.onMacOS()) {
                // On macOS, line start and line end are posted as Meta+Left and Meta+Right;
                // elsewhere they are posted as Home and End.
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(
                        (Component)e.getSource(), e.getID(), e.getWhen(), KeyEvent.META_DOWN_MASK, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
            } else {
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(
                        (Component)e.getSource(), e.getID(), e.getWhen(), 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED)
                );
            }
            return true;
        }
        if (Keys.CMD_CURSOR_END_OF_LINE.equals(command)) {
            if (Utils.onMacOS()) {
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(
                        (Component)e.getSource(), e.getID(), e.getWhen(), KeyEvent.META_DOWN_MASK, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
            } else {
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(
                        (Component)e.getSource(), e.getID(), e.getWhen(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED)
                );
            }
            return true;
        }
        if (Keys.CMD_EXPORT_FILE.equals(command)) {
            // "None" is the value for no selected converter, and export then only shows a message.
            // With a converter selected, export writes to the last export file or, if there is
            // none, opens the file card.
            String exporterName = Settings.get("export.converter.selected", "None");
            if (exporterName.equals("None")) {
                displayMessage("No export converter selected.  See Settings.", 5);
                return true;
            }
            else if (currentExportFile == null) {
                exportFileAs(); // if unsaved
            } else {
                exportFile(currentExportFile);
            }
            return true;
        }
        if (Keys.CMD_EXPORT_FILE_AS.equals(command)) {
            String exporterName = Settings.get("export.converter.selected", "None");
            if (exporterName.equals("None")) {
                displayMessage("No export converter selected.  See Settings.", 5);
                return true;
            } else {
                exportFileAs();
            }
            return true;
        }
        
        // handle key modes below
        
        if (Keys.getCurrentKeyMode() == Keys.KEY_MODE_NORMAL) {
            // In normal mode a key with no command counts as an edit, even a navigation key, and
            // returning false lets the text area handle it as usual.
            changeMadeButNotSaved = true;
            return false;
        }
        else if (Keys.getCurrentKeyMode() == Keys.KEY_MODE_QUIT_CHECK) {
            // Answering the quit prompt first releases the hold on messages. Y shows "Exiting..."
            // and calls quit; any other key returns to normal mode. Either way the answer key's
            // typed event is swallowed.
            showingNonTemporaryMessage = false;
            if (e.getKeyCode() == KeyEvent.VK_Y) {
                messageField.setText("Exiting...");
                consumeChars(1);
                quit();
            } else {
                Keys.setCurrentKeyMode(Keys.KEY_MODE_NORMAL);
                messageField.setText("");
                consumeChars(1);
            }
            return true;
        }
        else if (Keys.getCurrentKeyMode() == Keys.KEY_MODE_OVERWRITE_CHECK) {
            if (e.getKeyCode() == KeyEvent.VK_Y) {
                // Y overwrites currentWorkingFile; any other key cancels the save and returns to
                // normal mode.
                saveFile(currentWorkingFile, true);
                consumeChars(1);
            } else {
                Keys.setCurrentKeyMode(Keys.KEY_MODE_NORMAL);
                displayMessage("Save aborted.", 2);
                consumeChars(1);
            }
            return true;
        }
        else if (Keys.getCurrentKeyMode() == Keys.KEY_MODE_CLEAR_CHECK) {
            // Y starts a new empty file. Whatever the answer, the mode is reset, the prompt is
            // cleared and the key's typed event is swallowed.
            if (e.getKeyCode() == KeyEvent.VK_Y) {
                newFile();
            }
            // reset
            Keys.setCurrentKeyMode(Keys.KEY_MODE_NORMAL);
            messageField.setText("");
            consumeChars(1);
            return true;
        }
        // Reached only in key modes that none of the branches above handles, such as the help
        // screen mode. Switching from help to settings restores the working text before showing
        // the settings card.
        if (Keys.CMD_EXIT_HELP_SCREEN.equals(command)) {
            switchBackToWorkingBuffer();
            return true;
        }
        if (Keys.CMD_SWITCH_FROM_HELP_TO_SETTINGS_SCREEN.equals(command)) {
            switchBackToWorkingBuffer();
            switchToCard(CARD_SETTINGS);
            return true;
        }
        return false;
    }
    
    /**
     * Only writes settings. initColours must run to apply them.
     */
    public void resetColoursToDefaults() {
        Settings.set("colours.background", Settings.DEFAULT_COLOUR_BACKGROUND);
        Settings.set("colours.foreground", Settings.DEFAULT_COLOUR_FOREGROUND);
        Settings.set("colours.caret", Settings.DEFAULT_COLOUR_CARET);
        Settings.set("colours.selection.text", Settings.DEFAULT_COLOUR_SELECTION_TEXT);
        Settings.set("colours.selection.background", Settings.DEFAULT_COLOUR_SELECTION_BACKGROUND);
    }

    /**
     * Searches forward from the caret, case-sensitively. A match is selected, which puts the caret
     * at its end, so the next call finds the following match: in "a cat and a cat" from 0, "cat"
     * selects 2-5 and then 12-15. With no further match the caret goes to 0, so the next search
     * starts at the top.
     */
    private void find(String stringToFind) {
        String allText = textArea.getText();
        lastSearchString = stringToFind;
        int i = textArea.getCaretPosition();
        // An empty search string matches at the caret itself and selects nothing.
        int p = allText.indexOf(stringToFind, i);
        if (p != -1) {
            textArea.setSelectionStart(p);
            textArea.setSelectionEnd(p + stringToFind.length());
            textArea.requestFocus();
            // The hold on messages is released before displayMessage, which would otherwise drop
            // the result text.
            showingNonTemporaryMessage = false;
            if (Utils.onMacOS()) {
                displayMessage("Result highlighted.  Press F8/Command-D to Find Next..", 4);
            } else {
                displayMessage("Result highlighted.  Press F8/Ctrl-D to Find Next..", 4);
            }
        } else {
            showingNonTemporaryMessage = false;
            displayMessage("Reached end of file", 3);
            textArea.requestFocus();
            textArea.setCaretPosition(0);
        }
    }

    /**
     * Undo and redo step through the edits collected by the listener installed in initTextArea.
     * The canUndo/canRedo check and the empty catch make a call with nothing to do a no-op.
     */
    private void undo() {
        try {
            if (undo.canUndo()) {
                undo.undo();
            }
        } catch (CannotUndoException e) {
        }
    }

    private void redo() {
        try {
            if (undo.canRedo()) {
                undo.redo();
            }
        } catch (CannotRedoException e) {
        }
    }

    /**
     * Saves the working text, caret and scroll position, then shows the help text from the top
     * with a permanent message; switchBackToWorkingBuffer reverses this. The key mode changes
     * first, so further keys are handled as help-screen keys.
     */
    private void switchToHelpScreen() {
        Keys.setCurrentKeyMode(Keys.KEY_MODE_HELP_SCREEN);
        temporaryContentsBuffer = new StringBuffer(textArea.getText());
        temporaryCaretPosition = textArea.getCaretPosition();
        temporaryViewPosition = textScrollPane.getViewport().getViewPosition();
        textArea.setText(new HelpFile().getText());
        textArea.setCaretPosition(0);
        displayMessage("[help screen]", 0);
    }

    /**
     * Must follow switchToHelpScreen, which filled the temporary fields; they are cleared here
     * after use. The view position is set after the caret, so the saved scroll position wins over
     * any scrolling the caret move causes.
     */
    private void switchBackToWorkingBuffer() {
        Keys.setCurrentKeyMode(Keys.KEY_MODE_NORMAL);
        textArea.setText(temporaryContentsBuffer.toString());
        temporaryContentsBuffer = null;
        textArea.setCaretPosition(temporaryCaretPosition);
        temporaryCaretPosition = 0;
        textScrollPane.getViewport().setViewPosition(temporaryViewPosition);
        temporaryViewPosition = null;

        //one might have changed the display sizes
        applyMarginSizes();

        if (Utils.onMacOS()) {
            displayMessage("Press Command-? (or Ctrl-H) for help", 2);
        } else {
            displayMessage("Press F5 (or Ctrl-H) for help", 2);
        }
    }

    /**
     * Clears the text and forgets the current file, also in Settings, so the next start opens
     * nothing and the next save asks for a name.
     */
    private void newFile() {
        textArea.setText("");
        currentWorkingFile = null;
        changeMadeButNotSaved = false;
        Settings.set("last.open.file", null);
        applyMarginSizes();
    }

    /**
     * Puts the file card in open mode and shows it.
     */
    private void openFile() {
        FilePanel filePanel = (FilePanel)getCardPanel(CARD_FILE);
        filePanel.setTypeToOpen();
        switchToCard(CARD_FILE);
    }

    /**
     * Records the folder, tries to read the file, and only on success shows a message and clears
     * the change flag. The directory setting is written even when the read then fails.
     */
    public void loadFile(File f, boolean showCreatedNewFileMessage) {
        String pathIncludingFile = f.getPath();
        // Cuts the name off the path and keeps the trailing separator: "/home/a/notes.txt" with
        // the name "notes.txt" gives "/home/a/".
        String pathTo = pathIncludingFile.substring(0, pathIncludingFile.length() - f.getName().length());
        Settings.set("last.open.directory", pathTo);

        // A file that cannot be read leaves the current file and its text as they were.
        File previousFile = currentWorkingFile;
        currentWorkingFile = f;
        if (!updateTextAreaFromFile()) {
            currentWorkingFile = previousFile;
            return;
        }
        if (showCreatedNewFileMessage) {
            displayMessage("Created new file '" + f.getName() + "'", 2);
        } else {
            if (f.canWrite()) {
                displayMessage("Opened '" + f.getName() + "'", 2);
            } else {
                displayMessage("File is read-only: '" + f.getName() + "'", 5);
            }
        }
        applyMarginSizes(); //in case font size has changed
        changeMadeButNotSaved = false;
    }

    /**
     * Saves a backup file in the same folder as file under edit, with a name of
     * ".[filename].backup".  If no file is being edited, will save somewhere
     * temporary with a name of ".ixsalin-<randomnumbers>.tmp".
     */
    public void saveBackup() {
        // Skipped when backups.enabled is false or the text has fewer than 5 characters. The
        // backup is written through saveFile with the backup flag, so no message appears and
        // neither the current file nor any setting changes.
        if (!Settings.getAsBoolean("backups.enabled", true)) {
            return; //backup saving disabled
        }

        if (textArea.getText().length() < 5) {
            return; //not worth it
        }
        String backupFilename = null;
        if (currentWorkingFile == null) {
            try {
                // With no current file, File.createTempFile makes a new empty file in the system
                // temp folder, which saveFile then overwrites; if that fails, a fixed name in the
                // working directory is used instead.
                backupFilename = File.createTempFile(".ixsalin-", ".tmp").getAbsolutePath();
            } catch (IOException e) {
                backupFilename = "./.ixsalin.tmp";
            }
        } else {
            // The backup sits beside the edited file: "/docs/a.txt" gives "/docs/.a.txt.backup".
            backupFilename = currentWorkingFile.getParent() + File.separatorChar + "." + currentWorkingFile.getName() + ".backup";
        }
        File file = new File(backupFilename);
        saveFile(file, false);
    }

    /**
     * Saves the text area contents to a file.
     * 
     * @param file the file to save
     * @param properCopyRatherThanBackup true if a proper copy, false if just
     * a backup file: this affects status messages
     */
    public void saveFile(File file, boolean properCopyRatherThanBackup) {
        // The text is written as UTF-8 with each \n converted to the chosen line ending. Only a
        // proper save updates the current file, the remembered paths and the change flag and shows
        // messages; backup failures produce no message.
        if (properCopyRatherThanBackup) {
            messageField.setText("Saving file...");
        }
        // A missing file counts as writable; an existing read-only file is refused, with a message
        // on a proper save.
        if ((file.exists() && file.canWrite()) || !file.exists()) {
            try (FileOutputStream stream = new FileOutputStream(file);
                    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(stream, "UTF8"))) {
                String text = textArea.getText();

                //save in appropriate line endings for OS
                String lineEndings = System.getProperty("line.separator");
                
                //change a setting and it will be used instead of OS default
                String endingsChoice = Settings.get("line.endings");
                // A line.endings value of windows, mac or unix overrides the JVM's line.separator;
                // any other value, or none, keeps the separator. For example, "windows" turns
                // "a\nb" into a, CR, LF, b.
                if ("windows".equals(endingsChoice))        lineEndings = new String(LINE_ENDING_WINDOWS);
                if ("mac".equals(endingsChoice))            lineEndings = new String(LINE_ENDING_MAC);
                if ("unix".equals(endingsChoice))           lineEndings = new String(LINE_ENDING_UNIX);

                //values stored are just \n line endings, so translate to correct line ending if necessary
                text = StringUtils.convertLineEndings(text, new String(LINE_ENDING_UNIX), lineEndings);

                out.write(text);
                out.close();

                // Runs only after the write and close succeed, so a failed save leaves the current
                // file and the change flag as they were.
                if (properCopyRatherThanBackup) {
                    currentWorkingFile = file;
                    displayMessage("File saved '" + file.getName() + "'", 2);
                    Settings.set("last.open.file", file.getAbsolutePath());
                    Settings.set("last.open.directory", file.getParentFile().getPath());
                    changeMadeButNotSaved = false;
                }
            } catch (IOException e) {
                if (properCopyRatherThanBackup) {
                    displayMessage("Error writing file: " + e.getMessage(), 5);
                }
            }
        } else {
            if (properCopyRatherThanBackup) {
                displayMessage("File is read-only: '" + file.getName() + "'", 3);
            }
        }
    }

    /**
     * Suggests a file name from the start of the text, then shows the file card in save mode. It
     * takes up to 42 characters, cuts at the first line break, joins the words with underscores
     * and adds .txt. For example, "Notes on the garden plan\nmore" gives
     * "Notes_on_the_garden_plan.txt".
     */
    private void saveFileAs() {
        // switch panel
        FilePanel filePanel = (FilePanel)getCardPanel(CARD_FILE);

        // set a suggested filename
        String text = textArea.getText();
        if (text.length() > 42)  {
            text = text.substring(0,42);
        }
        text = StringUtils.removeCommas(text);
        // CR is looked for before LF, so a CRLF break is cut at the CR.
        int breakPos = text.indexOf((char)13);
        if (breakPos == -1) {
            breakPos = text.indexOf((char)10);
        }
        if (breakPos != -1) {
            text = text.substring(0, breakPos);
        }
        String[] words = text.split(" ");
        // When no line break was found, the last word is left out even if the text was shorter
        // than 42 characters: "Dear diary today was long" gives "Dear_diary_today_was.txt".
        int lengthToUse = words.length-1; // because last word could be cut short
        if (breakPos != -1) {
            lengthToUse++; // include last word if newline
        }
        // A single word, or text with no space, gives no suggestion; the file card is shown
        // anyway.
        if ((words != null) && (words.length>1)) {
            String suggestion = "";
            for (int i=0; i<(lengthToUse); i++) {
                String word = words[i];
                if (suggestion.length() > 0) {
                    suggestion = suggestion + "_"; // format filename using _ rather than spaces
                }
                suggestion = suggestion + word;
            }
            // A trailing dot is reused: "plan." becomes "plan.txt", not "plan..txt".
            if (!suggestion.endsWith(".txt")) {
                if (!suggestion.endsWith(".")) {
                    suggestion = suggestion + ".";
                }
                suggestion = suggestion + "txt";
            }
            filePanel.setSuggestedFilename(suggestion);
        }
        filePanel.setTypeToSave();
        switchToCard(CARD_FILE);
    }
    
    /**
     * Puts the file card in export mode and shows it.
     */
    private void exportFileAs() {
        // switch panel
        FilePanel filePanel = (FilePanel)getCardPanel(CARD_FILE);
        filePanel.setTypeToExport();
        switchToCard(CARD_FILE);
    }

    /**
     * Writes the text to the file through the selected converter, using the same writability
     * check, UTF-8 encoding and line-ending conversion as saveFile. On success the file becomes
     * the export target and is stored as last.export.file.
     */
    public void exportFile(File file) {
        messageField.setText("Exporting file...");
        Exporter exporter = null;
        String exporterName = Settings.get("export.converter.selected", "None");
        if (exporterName.equals("None")) {
            displayMessage("No export converter selected.  See Settings.", 5);
            return;
        }
        exporter = ExportManager.getInstance().getExporter(exporterName);
        if ((file.exists() && file.canWrite()) || !file.exists()) {
            try (FileOutputStream stream = new FileOutputStream(file);
                    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(stream, "UTF8"))) {
                String text = textArea.getText();

                //save in appropriate line endings for OS
                String lineEndings = System.getProperty("line.separator");
                
                //change a setting and it will be used instead of OS default
                String endingsChoice = Settings.get("line.endings");
                if ("windows".equals(endingsChoice))        lineEndings = new String(LINE_ENDING_WINDOWS);
                if ("mac".equals(endingsChoice))            lineEndings = new String(LINE_ENDING_MAC);
                if ("unix".equals(endingsChoice))           lineEndings = new String(LINE_ENDING_UNIX);

                //values stored are just \n line endings, so translate to correct line ending if necessary
                text = StringUtils.convertLineEndings(text, new String(LINE_ENDING_UNIX), lineEndings);
                
                // The converter receives the text after line endings are converted; if
                // ExportManager finds no converter by that name, the text is written unconverted.
                if (exporter != null) {
                    text = exporter.process(text);
                }
     
                out.write(text);
                out.close();
                currentExportFile = file;
                displayMessage("File exported '" + file.getName() + "'", 2);
                Settings.set("last.export.file", file.getAbsolutePath());
            } catch (IOException e) {
                displayMessage("Error exporting file: " + e.getMessage(), 5);
            }
        } else {
            displayMessage("File is read-only: '" + file.getName() + "'", 3);
        }
    }
    
    /**
     * On success the file is also stored as last.open.file, which initTextArea reopens at the next
     * start, and the change flag is cleared.
     */
    private boolean updateTextAreaFromFile() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(currentWorkingFile), "UTF8"))) {
            StringBuffer allText = new StringBuffer();
            String str;
            // readLine strips CR, LF and CRLF alike and \n is appended to each line. So the buffer
            // holds only \n, and a file without a final newline gains one. A read error leaves the
            // text area unchanged, is shown, and gives false.
            while ((str = in.readLine()) != null) {
                allText.append(str);
                allText.append("\n");
            }
            in.close();
            textArea.setText(allText.toString());
            Settings.set("last.open.file", currentWorkingFile.getAbsolutePath());
            changeMadeButNotSaved = false;
            return true;
        } catch (IOException e) {
            displayMessage("Error reading file: " + e.getMessage(), 5);
            return false;
        }
    }
    
    /**
     * Removes the character just before the caret through the document, so the removal is an
     * undoable edit. At caret 0 the document rejects offset -1 and the exception is printed.
     */
    private void deleteOneCharacter() {
        final int caretPosition = textArea.getCaretPosition();
        try {
            textArea.getDocument().remove(caretPosition-1,1);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Set message to be displayed in the small area below the main text area.
     * 
     * @param seconds 0 will cause a permanent message, anything else will
     * be removed after a period of time as specified
     */
    private void displayMessage(String message, int seconds) {
        // Messages are dropped while a prompt holds the field. An empty message is shown as a
        // single space, so the field is never empty. A seconds value above 0 starts a clearing
        // timer; 0 or less leaves the message until it is replaced.
        if (showingNonTemporaryMessage) return;
        if (message.equals("")) message = " ";
        messageField.setText(message);
        final String messageShown = message;
        // Every message gets a new number, permanent ones included, so showing any later message
        // stops all earlier timers from clearing the field.
        final int messageNumber = ++messagesShown;
        if (seconds > 0) {
            new Thread() {
                public void run() {
                    // A timer thread for each message. It polls every 200 ms until the time is up,
                    // so seconds=5 clears the field about 5000 ms later, checked at 200 ms steps.
                    // It leaves the field alone if a non-temporary, a newer or another message is
                    // showing by then, and clears it on the Swing event thread.
                    long expiryTime = System.currentTimeMillis() + (seconds * 1000);
                    while (System.currentTimeMillis() < expiryTime) {
                        try {Thread.sleep(200);} catch (InterruptedException ex) {}
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (showingNonTemporaryMessage || messageNumber != messagesShown
                                    || !messageShown.equals(messageField.getText())) {
                                return;
                            }
                            messageField.setText(" ");
                        }
                    });
                }
            }.start();
        }
    }
    
    /**
     * Deletes the word before the caret, plus the separator in front of it, by rebuilding the
     * whole text. For example, "hello big world" with the caret at 15 becomes "hello big" with the
     * caret at 9; "hello big " at 10 becomes "hello " at 6, keeping the trailing space; "hello" at
     * 5 becomes empty. Setting debug.delete.word logs each step.
     */
    public void deletePreviousWord() {
        final boolean DEBUG = Settings.getAsBoolean("debug.delete.word", false);
        if (DEBUG) {
            System.out.println("Deleting word - " + System.currentTimeMillis());
        }
        try {
            int caret = textArea.getCaretPosition();

            // algorithm - start before last char, look back until reach " " or "\n" or pos=0 (first char of file)
            boolean startFound = false;
            boolean endFound = false;
            int pos = caret;

            // special case - remember whether the caret started just after a space, so one is kept
            boolean startedAfterASpace = false;
            // The character just before the caret decides whether a space is put back after
            // deleting.
            if (caret > 0) {
            	startedAfterASpace = " ".equals(textArea.getText(caret-1, 1));
            }
            
            // Scans left from the caret. The first space, newline or position 0 it meets marks the
            // end side of the word and is skipped; the next one marks the start. A letter right
            // before the caret also counts as the end side. If the scan reaches the start without
            // both marks, nothing is deleted, as with the caret at 1 in "ab".
            while (!startFound && pos > 0) {
                pos--;
                String c = textArea.getText(pos, 1);
                if (" ".equals(c) || "\n".equals(c) || (pos == 0)) {
                    if (endFound == false) {
                        // ignore following non-word characters
                        endFound = true;
                    } else {
                        startFound = true;
                    }
                } else {
                    if (pos == (caret-1)) {
                        // ignore last char
                        endFound = true;
                    }
                }
            }
            if (startFound) {
                if (pos > 0) {
                    pos++;
                }
                String substring = textArea.getText(pos, caret - pos);
                if (DEBUG) {
                    System.out.println("Deleting from " + pos + " to " + caret + " (" + substring + ")");
                }

                // better approach : modify all text in buffer, then replace all
                StringBuffer sb = new StringBuffer(textArea.getText());
                if (DEBUG) {
                    System.out.println("----------- BEFORE ------------");
                }
                if (DEBUG) {
                    System.out.println(sb.toString());
                }
                // pos was moved past the separator unless it was 0, and removal starts one before
                // it, so the separator before the word goes too: for "hello big world", pos is 10,
                // the anchor is 9, and characters 9 to 15 are removed.
                int startAnchor = Math.max(pos-1, 0);
                sb.replace(startAnchor, caret, "");
                // If the caret followed a space, one space is put back at the anchor, except at
                // the start of the text.
                if (startedAfterASpace && startAnchor > 0) {
                    sb.insert(startAnchor, " ");
                }
                if (DEBUG) {
                    System.out.println("----------- AFTER ------------");
                }
                if (DEBUG) {
                    System.out.println(sb.toString());
                }
                textArea.setText(sb.toString());
                // pos may now lie past the end, as in "hello big" (length 9) with pos 10;
                // setCaretPosition then throws IllegalArgumentException and the caret goes one
                // position back.
                try {
                    textArea.setCaretPosition(pos);
                } catch (IllegalArgumentException e) {
                    textArea.setCaretPosition(pos-1);
                }
            }

            if (DEBUG) {
                System.out.println("pos=" + pos + "  caret=" + caret + "  startedAfterASpace=" + startedAfterASpace + "  current caret=" + textArea.getCaretPosition());
            }

        } catch (BadLocationException e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Shows a permanent Y/N prompt, with a warning when non-empty text has unsaved changes, and
     * switches to KEY_MODE_QUIT_CHECK, where handleKeyEvent reads the answer. The hold on messages
     * is set after displayMessage, which would otherwise drop the prompt.
     */
    public boolean prepareToQuit() {
    	String message = "Quit? Y/N"; 
    	if (changeMadeButNotSaved && textArea.getText().length() > 0) {
    		message = message + " (changes have not been saved)";
    	}
        displayMessage(message, 0);
        showingNonTemporaryMessage = true;
        Keys.setCurrentKeyMode(Keys.KEY_MODE_QUIT_CHECK);
        // Returns false in every case; quitting happens only when Y is answered.
        return false;
    }
    
    /**
     * Only clears the running flag that isRunning reports; nothing here closes the frame.
     */
    private void quit() {
        running = false;
    }
    
    public boolean isRunning() {
        return running;
    }

    /**
     * Given a color, adjusts it unless limits are reached.
     * 
     * @param pos 0 = red, 1 = green, 2 = blue
     */
    private Color tweakColor(Color c, int pos, int delta) {
        // Adds delta to the red, green or blue part chosen by pos, limits it to 0-255, and leaves
        // the other parts unchanged: (250,10,10) with pos 0 and delta 10 gives (255,10,10). Any
        // other pos returns null.
        int current = 0;

        if (pos == 0) {
            current = c.getRed();
        }

        if (pos == 1) {
            current = c.getGreen();
        }

        if (pos == 2) {
            current = c.getBlue();
        }

        current = current + delta;
        if (current > 255) {
            current = 255;
        }
        if (current < 0) {
            current = 0;
        }

        if (pos == 0) {
            return new Color(current, c.getGreen(), c.getBlue());
        }
        
        if (pos == 1) {
            return new Color(c.getRed(), current, c.getBlue());
        }

        if (pos == 2) {
            return new Color(c.getRed(), c.getGreen(), current);
        }

        return null;
    }

    /**
     * Inserts the current time at the caret, using timestamp.format as a SimpleDateFormat pattern.
     * A pattern that SimpleDateFormat rejects is reported, and a fixed placeholder is inserted
     * instead.
     */
    private void insertTimestamp() {
        String format = Settings.get("timestamp.format", "yyyy/MM/dd @ HH:mm:ss z");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String timestamp = sdf.format(new Date());
            textArea.insert(timestamp, textArea.getCaretPosition());
        } catch (Exception e) {
            System.err.println("Invalid timestamp format: " + format + " - see http://www.google.co.uk/search?hl=en&q=java+SimpleDateFormat");
            textArea.insert("(Invalid Timestamp Format)", textArea.getCaretPosition());
        }
    }

    /**
     * Writes a report to ixsalin_debug_<millis>.txt in the working directory: a header, system and
     * Java properties, the command list, all settings and the look-and-feel colours. Returns the
     * file's absolute path, or null if writing fails.
     */
    public String dumpDebuggingInfo() {
    	String filename = "ixsalin_debug_" + System.currentTimeMillis() + ".txt";
    	File f = new File(filename);
    	try {
        	// Only opening the file can raise the IOException handled below, because PrintWriter
        	// records later write errors instead of throwing them.
        	PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)));
        	out.println("-- Reporting a bug ---------------------------------------------");
        	out.println();
        	out.println("If you have discovered a bug in IxsaLin, please first look at");
        	out.println("http://bugs.tracker.example to see whether it has already been");
        	out.println("reported.  Either attach this file to an existing bug report, or");
        	out.println("if there is no similar bug report, email this file to");
        	out.println("bugs@tracker.example with as much detail as possible of what");
        	out.println("you were doing when the bug occurred.");
        	out.println();
            out.println("                      Thank you!");
            out.println();

            out.println("-- Debug information -------------------------------------------");
            out.println();
            out.println("   IxsaLin Version: " + Version.getVersion());
            out.println("           User name: " + System.getProperty("user.name"));
            out.println("            Language: " + System.getProperty("user.language"));
            out.println("             Country: " + System.getProperty("user.country"));
            out.println("            Timezone: " + System.getProperty("user.timezone"));
            out.println("     OS Architecture: " + System.getProperty("os.arch"));
            out.println("             OS Name: " + System.getProperty("os.name"));
            out.println("             Version: " + System.getProperty("os.version"));
            out.println("      OS Patch Level: " + System.getProperty("sun.os.patch.level"));
            out.println("       File Encoding: " + System.getProperty("file.encoding"));
            out.println("        Java Version: " + System.getProperty("java.version"));
            out.println("   Java Runtime Name: " + System.getProperty("java.runtime.name"));
            out.println("Java Runtime Version: " + System.getProperty("java.runtime.version"));
            out.println("           Java Home: " + System.getProperty("java.home"));
            out.println("  Java Class Version: " + System.getProperty("java.class.version"));
            out.println("   Java Graphics Env: " + System.getProperty("java.awt.graphicsenv"));
            out.println("     Native LAF name: " + UIManager.getSystemLookAndFeelClassName());
            out.println("   Working Directory: " + new File(".").getAbsolutePath());
            out.println("----------------------------------------------------------------");
        
            out.println("The following commands are available:");
            for (String s : Keys.listCommands()) {
            	out.println("    " + s);
            }
            out.println("----------------------------------------------------------------");
            
            out.println("Settings:");
            out.println();
            Settings.writeCopyOfProperties(out);
            out.println("----------------------------------------------------------------");
            
            out.println("UI colour defaults:");
            // Colour defaults are collected in a TreeSet so they print sorted by key; keys
            // starting with "class" or "javax", and values that are not Color, are skipped.
            Set<String> keys = new TreeSet<String>();
            UIDefaults defaults = UIManager.getLookAndFeelDefaults();
            Enumeration enumm = defaults.keys();
            while (enumm.hasMoreElements()) {
                Object keyObj = enumm.nextElement();
                String key = keyObj.toString();
                if (!key.startsWith("class") && !key.startsWith("javax")) {
                	Object value = defaults.get(key);
                	if (value instanceof Color) {
                		keys.add(key);
                	}
                }
            }
    		for (String key : keys) {
    			Color c = (Color)defaults.get(key);
    			out.println("" + key + "=" + Utils.colorToString(c));
    		}
            out.println("----------------------------------------------------------------");

           
            out.close();
            System.out.println("Written debug file to " + f.getAbsolutePath());
    	} catch (IOException e) {
            System.out.println("Failed to write debugging file: " + f.getAbsolutePath() + " - " + e);
            return null;
        }
        return f.getAbsolutePath();
    }
    
    /**
     * Minimizes through GuiUtils, the same call the full-screen switch-out command uses.
     */
    public void minimize() {
    	GuiUtils.minimize(this);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the editor card: four margin panels around mainPanel, which holds the text in a
        // scroll pane with the message field below it. The content pane gets a CardLayout so the
        // settings and file cards can be added later. The colours, fonts and sizes set here are
        // starting values that the init methods called in the constructor replace from Settings.
        editorCardPanel = new CardPanel();
        borderPanelTop = new JPanel();
        borderPanelBottom = new JPanel();
        commandReminder = new JLabel();
        borderPanelLeft = new JPanel();
        borderPanelRight = new JPanel();
        mainPanel = new JPanel();
        messageField = new JTextField();
        textScrollPane = new JScrollPane();
        // Built through createTextArea, so the text area is the key-swallowing MyTextArea subclass
        // that the rest of the class casts to and relies on.
        textArea = createTextArea();

        getContentPane().setLayout(new CardLayout());

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("IxsaLin");
        setBackground(new Color(0, 0, 0));
        setForeground(new Color(0, 0, 0));
        setUndecorated(true);
        editorCardPanel.setLayout(new BorderLayout());

        borderPanelTop.setBackground(new Color(0, 0, 0));
        borderPanelTop.setPreferredSize(new Dimension(100, 50));
        // The GroupLayout only gives the empty margin panels a resizable size; their actual size
        // comes from the preferred sizes that applyMarginSizes sets.
        GroupLayout borderPanelTopLayout = new GroupLayout(borderPanelTop);
        borderPanelTop.setLayout(borderPanelTopLayout);
        borderPanelTopLayout.setHorizontalGroup(
            borderPanelTopLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 719, Short.MAX_VALUE)
        );
        borderPanelTopLayout.setVerticalGroup(
            borderPanelTopLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 50, Short.MAX_VALUE)
        );
        editorCardPanel.add(borderPanelTop, BorderLayout.NORTH);

        borderPanelBottom.setBackground(new Color(0, 0, 0));
        borderPanelBottom.setPreferredSize(new Dimension(100, 50));
        // The reminder is centred in the bottom margin; its font and colour are replaced later by
        // applyFontSize and initColours.
        commandReminder.setFont(new Font("Courier New", Font.PLAIN, 14)); // NOI18N
        commandReminder.setForeground(new Color(0, 204, 0));
        commandReminder.setHorizontalAlignment(SwingConstants.CENTER);
        commandReminder.setText("Available Commands");

        GroupLayout borderPanelBottomLayout = new GroupLayout(borderPanelBottom);
        borderPanelBottom.setLayout(borderPanelBottomLayout);
        borderPanelBottomLayout.setHorizontalGroup(
            borderPanelBottomLayout.createParallelGroup(GroupLayout.LEADING)
            .add(borderPanelBottomLayout.createSequentialGroup()
                .addContainerGap()
                .add(commandReminder, GroupLayout.DEFAULT_SIZE, 699, Short.MAX_VALUE)
                .addContainerGap())
        );
        borderPanelBottomLayout.setVerticalGroup(
            borderPanelBottomLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, commandReminder, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
        );
        editorCardPanel.add(borderPanelBottom, BorderLayout.SOUTH);

        borderPanelLeft.setBackground(new Color(0, 0, 0));
        borderPanelLeft.setMinimumSize(new Dimension(100, 10));
        borderPanelLeft.setPreferredSize(new Dimension(220, 100));
        GroupLayout borderPanelLeftLayout = new GroupLayout(borderPanelLeft);
        borderPanelLeft.setLayout(borderPanelLeftLayout);
        borderPanelLeftLayout.setHorizontalGroup(
            borderPanelLeftLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 220, Short.MAX_VALUE)
        );
        borderPanelLeftLayout.setVerticalGroup(
            borderPanelLeftLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 450, Short.MAX_VALUE)
        );
        editorCardPanel.add(borderPanelLeft, BorderLayout.WEST);

        borderPanelRight.setBackground(new Color(0, 0, 0));
        borderPanelRight.setMinimumSize(new Dimension(100, 10));
        borderPanelRight.setPreferredSize(new Dimension(280, 100));
        GroupLayout borderPanelRightLayout = new GroupLayout(borderPanelRight);
        borderPanelRight.setLayout(borderPanelRightLayout);
        borderPanelRightLayout.setHorizontalGroup(
            borderPanelRightLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 280, Short.MAX_VALUE)
        );
        borderPanelRightLayout.setVerticalGroup(
            borderPanelRightLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 450, Short.MAX_VALUE)
        );
        editorCardPanel.add(borderPanelRight, BorderLayout.EAST);

        mainPanel.setLayout(new BorderLayout());

        mainPanel.setBackground(new Color(0, 0, 0));
        mainPanel.setAutoscrolls(true);
        messageField.setBackground(new Color(0, 0, 0));
        messageField.setFont(new Font("Courier New", Font.PLAIN, 18)); // NOI18N
        messageField.setForeground(new Color(0, 204, 0));
        messageField.setHorizontalAlignment(SwingConstants.CENTER);
        messageField.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        mainPanel.add(messageField, BorderLayout.SOUTH);

        textScrollPane.setBackground(new Color(0, 0, 0));
        textScrollPane.setBorder(null);
        // Scroll bars are never shown; the view still scrolls through caret movement and the wheel
        // handler in initTextArea.
        textScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        textScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        textScrollPane.setPreferredSize(new Dimension(700, 500));
        textArea.setBackground(new Color(0, 0, 0));
        textArea.setColumns(20);
        textArea.setFont(new Font("Courier", Font.PLAIN, 18)); // NOI18N
        textArea.setForeground(new Color(0, 204, 0));
        // Wrapping at word boundaries keeps the text within the viewport width, so it never needs
        // the disabled horizontal scroll bar.
        textArea.setLineWrap(true);
        textArea.setTabSize(4);
        textArea.setText("Welcome to IxsaLin.");
        textArea.setWrapStyleWord(true);
        textArea.setAutoscrolls(false);
        textArea.setCaretColor(new Color(51, 102, 0));
        textArea.setSelectedTextColor(new Color(153, 255, 153));
        textArea.setSelectionColor(new Color(34, 68, 0));
        textScrollPane.setViewportView(textArea);

        mainPanel.add(textScrollPane, BorderLayout.CENTER);

        editorCardPanel.add(mainPanel, BorderLayout.CENTER);

        // The editor card is added first, so CardLayout shows it when the frame appears.
        getContentPane().add(editorCardPanel, CARD_EDITOR);

        // pack sizes the frame from the preferred sizes set above.
        pack();
    }

}
