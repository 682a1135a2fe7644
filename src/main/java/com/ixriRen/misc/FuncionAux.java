package com.ixriRen.misc;

import android.text.SpannableString;

/**
 * Helpers shared by the dialogs.
 */
public class FuncionAux {

    /**
     * Builds a dialog title from text already parsed from HTML, keeping its styling spans.
     */
    public static CharSequence setTitulo(CharSequence titulo) {
        return new SpannableString(titulo);
    }
}
