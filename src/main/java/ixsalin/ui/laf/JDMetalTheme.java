/*
 * Ocean Metal theme whose white returns Palette.lowlight, captured once at construction, so create
 * it after updatePaletteUI.
 */
package ixsalin.ui.laf;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.OceanTheme;

import ixsalin.ui.Palette;

public class JDMetalTheme extends OceanTheme {
    private ColorUIResource white = new ColorUIResource(Palette.lowlight);

    @Override
    public ColorUIResource getWhite() {
        return white;
    }
}
