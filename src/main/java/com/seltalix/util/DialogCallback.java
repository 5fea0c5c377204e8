/*
 * Two-outcome result callback; the dialogs here always pass a null Bundle.
 */
package com.seltalix.util;

import android.os.Bundle;

public interface DialogCallback {
    void Yes(Bundle message);
    void No(Bundle message);
}
