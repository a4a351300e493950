/*
 * Holds the application's colour scheme in public static fields and copies it into Swing's
 * UIManager defaults. updatePaletteUI reads five colour strings from Settings and converts them to
 * Colors. It derives two in-between shades from foreground and background, builds shared borders
 * from them, then writes colours, borders, insets and, in some cases, one font under many
 * component keys. Components created after the call pick up these defaults. Other classes read the
 * static fields directly, so until the method runs they see the initial values below.
 */
package ixsalin.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicBorders;

import ixsalin.Settings;
import ixsalin.Utils;

/**
 * Non-instantiable holder; every member is static, and the colour fields are reassigned on each
 * updatePaletteUI call.
 */
public class Palette {
    /**
     * Initial values, used only until updatePaletteUI overwrites them from settings.
     */
    public static Color foreground = Color.GREEN;
    public static Color background = Color.BLACK;
    public static Color caret = Color.WHITE;
    public static Color selectionText = Color.CYAN;
    public static Color selectionBackground = Color.BLUE;
    /**
     * These two are recomputed from foreground and background by updatePaletteUI, so the fixed
     * shades here apply only before that call.
     */
    public static Color highlight = new Color(0, 128, 0);
    public static Color lowlight = new Color(0, 64, 0);

    /**
     * Private so the class is used only through its static members.
     */
    private Palette() {
    }

    /**
     * The order of steps matters: colours are assigned first, then shades are derived from them,
     * then borders capture those shades. Calling it again replaces every key it writes.
     */
    public static void updatePaletteUI() {
        // Read in colours.
        String fg = Settings.get("colours.foreground", Settings.DEFAULT_COLOUR_FOREGROUND);
        // Each lookup pairs a settings key with a Settings default constant, one per colour.
        String bg = Settings.get("colours.background", Settings.DEFAULT_COLOUR_BACKGROUND);
        String c = Settings.get("colours.caret", Settings.DEFAULT_COLOUR_CARET);
        String selText = Settings.get("colours.selection.text", Settings.DEFAULT_COLOUR_SELECTION_TEXT);
        String selBack = Settings.get("colours.selection.background", Settings.DEFAULT_COLOUR_SELECTION_BACKGROUND);

        // Convert to color objects.
        foreground = Utils.stringToColor(fg);
        background = Utils.stringToColor(bg);
        caret = Utils.stringToColor(c);
        selectionText = Utils.stringToColor(selText);
        selectionBackground = Utils.stringToColor(selBack);

        // Both shades blend the same two colours with different factors, 0.5 and 0.75, so they
        // must come after foreground and background are assigned above.
        highlight = GuiUtils.deriveColor(foreground, background, 0.5f);
        lowlight = GuiUtils.deriveColor(foreground, background, 0.75f);

        // Borders store the colour they are given, so they are built only after highlight is set;
        // a later palette change needs a fresh call to rebuild them.
        Border lineBorder = new LineBorder(highlight);
        // The third argument false asks for square corners, so this draws the same one-pixel
        // highlight line as lineBorder.
        Border roundedLineBorder = new LineBorder(highlight, 1, false);
        // EmptyBorder takes top, left, bottom, right, so text sits 2 pixels from the top and
        // bottom, 3 from the left and 5 from the right, inside the line. The UIResource wrapper
        // marks the border as a look-and-feel default that Swing may replace when the look and
        // feel changes.
        BorderUIResource.CompoundBorderUIResource fieldBorder = new BorderUIResource.CompoundBorderUIResource(lineBorder, new EmptyBorder(2, 3, 2, 5));
        // Same layout as fieldBorder, but with even side padding of 3 pixels on the left and
        // right.
        BorderUIResource.CompoundBorderUIResource viewBorder = new BorderUIResource.CompoundBorderUIResource(new LineBorder(highlight), new EmptyBorder(2, 3, 2, 3));
        // Three layers from outside in: MarginBorder adds the button's own margin insets, then
        // ButtonBorder draws with highlight for both shadow colours and foreground for both
        // highlight colours, then 2, 5, 1, 4 pixels of padding.
        BorderUIResource.CompoundBorderUIResource buttonBorder = new BorderUIResource.CompoundBorderUIResource(new BasicBorders.MarginBorder(), new BorderUIResource.CompoundBorderUIResource(new BasicBorders.ButtonBorder(highlight, highlight, foreground, foreground), new EmptyBorder(2, 5, 1, 4)));

        UIManager.put("Button.foreground", foreground);
        UIManager.put("Button.background", background);
        // One border instance is shared by both button kinds.
        UIManager.put("Button.border", buttonBorder);

        UIManager.put("ToggleButton.foreground", foreground);
        UIManager.put("ToggleButton.background", background);
        UIManager.put("ToggleButton.border", buttonBorder);

        UIManager.put("Panel.background", background);
        UIManager.put("Panel.foreground", foreground);

        UIManager.put("Label.background", background);
        UIManager.put("Label.foreground", foreground);

        UIManager.put("TabbedPane.highlight", lowlight);
        UIManager.put("TabbedPane.selected", highlight);
        UIManager.put("TabbedPane.shadow", lowlight);
        UIManager.put("TabbedPane.background", background);
        UIManager.put("TabbedPane.foreground", foreground);
        UIManager.put("TabbedPane.tabInsets", new InsetsUIResource(5, 14, 6, 14));
        UIManager.put("TabbedPane.borderHightlightColor", highlight);
        UIManager.put("TabbedPane.selectHighlight", lowlight);
        UIManager.put("TabbedPane.light", highlight);
        UIManager.put("TabbedPane.darkShadow", lowlight);
        UIManager.put("TabbedPane.focus", highlight);
        UIManager.put("TabbedPane.contentAreaColor", lowlight);
        UIManager.put("TabbedPane.tabAreaBackground", background);
        UIManager.put("TabbedPane.unselectedBackground", lowlight);
        UIManager.put("TabbedPane.tabsOpaque", false);

        UIManager.put("Slider.background", background);
        UIManager.put("Slider.foreground", foreground);
        UIManager.put("Slider.highlight", highlight);
        UIManager.put("Slider.shadow", lowlight);
        UIManager.put("Slider.tickColor", lowlight);

        UIManager.put("RadioButton.background", background);
        UIManager.put("RadioButton.foreground", foreground);

        UIManager.put("TextField.background", background);
        UIManager.put("TextField.foreground", foreground);
        UIManager.put("TextField.selectionBackground", selectionBackground);
        UIManager.put("TextField.selectionForeground", selectionText);
        UIManager.put("TextField.border", fieldBorder);
        UIManager.put("TextField.caretForeground", highlight);

        // Combo boxes use the darker lowlight fill. A selected item is shown inverted, with
        // highlight behind it and text in the background colour.
        UIManager.put("ComboBox.background", lowlight);
        UIManager.put("ComboBox.foreground", foreground);
        UIManager.put("ComboBox.selectionBackground", highlight);
        UIManager.put("ComboBox.selectionForeground", background);
        UIManager.put("ComboBox.buttonBackground", background);
        UIManager.put("ComboBox.buttonShadow", lowlight);
        UIManager.put("ComboBox.buttonDarkShadow", highlight);
        UIManager.put("ComboBox.buttonHighlight", highlight);
        UIManager.put("ComboBox.border", lineBorder);

        UIManager.put("CheckBox.background", background);
        UIManager.put("CheckBox.foreground", foreground);
        UIManager.put("CheckBox.interiorBackground", background);
        UIManager.put("CheckBox.darkShadow", foreground);
        UIManager.put("CheckBox.highlight", highlight);
        UIManager.put("CheckBox.border", lineBorder);

        UIManager.put("List.background", background);
        UIManager.put("List.foreground", foreground);

        UIManager.put("Spinner.border", lineBorder);

        UIManager.put("FormattedTextField.background", background);
        UIManager.put("FormattedTextField.foreground", foreground);
        UIManager.put("FormattedTextField.selectionBackground", selectionBackground);
        UIManager.put("FormattedTextField.selectionForeground", selectionText);
        UIManager.put("FormattedTextField.border", fieldBorder);
        UIManager.put("FormattedTextField.caretForeground", highlight);

        UIManager.put("TitledBorder.titleColor", foreground);
        UIManager.put("TitledBorder.border", roundedLineBorder);

        UIManager.put("Viewport.background", background);
        UIManager.put("Viewport.foreground", foreground);
        UIManager.put("ScrollPane.border", viewBorder);
        UIManager.put("ScrollPane.background", background);

        UIManager.put("ScrollBar.background", background);
        UIManager.put("ScrollBar.foreground", foreground);
        UIManager.put("ScrollBar.thumb", highlight);
        UIManager.put("ScrollBar.thumbDarkShadow", lowlight);
        UIManager.put("ScrollBar.thumbHighlight", highlight);
        UIManager.put("ScrollBar.thumbShadow", lowlight);
        UIManager.put("ScrollBar.track", background);
        UIManager.put("ScrollBar.trackForeground", lowlight);
        UIManager.put("ScrollBar.trackHighlight", highlight);
        UIManager.put("ScrollBar.trackHighlightForeground", lowlight);

        UIManager.put("Table.background", background);
        UIManager.put("Table.foreground", foreground);
        UIManager.put("Table.gridColor", lowlight);

        UIManager.put("TableHeader.background", lowlight);
        UIManager.put("TableHeader.foreground", foreground);
        UIManager.put("TableHeader.cellBorder", lineBorder);

        UIManager.put("FileChooser.listViewBackground", background);

        UIManager.put("ToolBar.background", background);

        // The look and feel is recognised only by its simple class name. The two puts below run
        // after the general ones, so on Aqua they overwrite the foreground colour set earlier for
        // tabs and combo boxes.
        boolean useMacSpecific = UIManager.getLookAndFeel().getClass().getSimpleName().equals("AquaLookAndFeel");
        if (useMacSpecific) {
            UIManager.put("TabbedPane.foreground", Color.BLACK);
            UIManager.put("ComboBox.foreground", Color.BLACK);
        }

        // Fix fonts.
        boolean useLinuxMetalSpecific = Utils.onLinuxOS() && (UIManager.getLookAndFeel().getClass().getSimpleName().equals("MetalLookAndFeel"));
        // Fonts are replaced only with the Metal look and feel on Linux, or when the font.force
        // setting is true; otherwise each look and feel keeps its own fonts.
        if (useLinuxMetalSpecific || Settings.getAsBoolean("font.force", false)) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            // Wrapped as a List so each candidate can be checked with contains.
            List<String> fontNames = Arrays.asList(ge.getAvailableFontFamilyNames());

            // Each check tests the current candidate, so the first installed name wins. For
            // example, with only Verdana installed, Tahoma gives way to Arial, Arial gives way to
            // Verdana, and Verdana stays. SansSerif is a Java logical font name, which ends the
            // chain.
            String fontFamily = "Tahoma";
            if (!fontNames.contains(fontFamily)) {
                fontFamily = "Arial";
            }
            if (!fontNames.contains(fontFamily)) {
                fontFamily = "Verdana";
            }
            if (!fontNames.contains(fontFamily)) {
                fontFamily = "SansSerif";
            }
            // One plain 11-point Font object is shared by every key below.
            Font specificFont = new Font(fontFamily, Font.PLAIN, 11);

            // This list also covers menus, tool tips, trees and progress bars, which get no colour
            // keys above.
            UIManager.put("Button.font", specificFont);
            UIManager.put("ToggleButton.font", specificFont);
            UIManager.put("RadioButton.font", specificFont);
            UIManager.put("CheckBox.font", specificFont);
            UIManager.put("ColorChooser.font", specificFont);
            UIManager.put("ComboBox.font", specificFont);
            UIManager.put("Label.font", specificFont);
            UIManager.put("List.font", specificFont);
            UIManager.put("MenuBar.font", specificFont);
            UIManager.put("MenuItem.font", specificFont);
            UIManager.put("RadioButtonMenuItem.font", specificFont);
            UIManager.put("CheckBoxMenuItem.font", specificFont);
            UIManager.put("Menu.font", specificFont);
            UIManager.put("PopupMenu.font", specificFont);
            UIManager.put("OptionPane.font", specificFont);
            UIManager.put("Panel.font", specificFont);
            UIManager.put("ProgressBar.font", specificFont);
            UIManager.put("ScrollPane.font", specificFont);
            UIManager.put("Viewport.font", specificFont);
            UIManager.put("TabbedPane.font", specificFont);
            UIManager.put("Table.font", specificFont);
            UIManager.put("TableHeader.font", specificFont);
            UIManager.put("TextField.font", specificFont);
            UIManager.put("PasswordField.font", specificFont);
            UIManager.put("TitledBorder.font", specificFont);
            UIManager.put("ToolBar.font", specificFont);
            UIManager.put("ToolTip.font", specificFont);
            UIManager.put("Tree.font", specificFont);
        }
    }
}
