package com.norvero.shapicalx.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.FontManager;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shape, text and effect screens as a user works them, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class ShapeTextScreensTest {
    private MainActivity activity;
    private EditorController editor;

    private void start() throws Exception {
        activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("editor");
        field.setAccessible(true);
        editor = (EditorController) field.get(activity);
    }

    private void go(Screen screen) throws Exception {
        activity.onAction(ActionType.GO_TO_SCREEN, screen, null);
        AppHost.idle(800);
        assertEquals(screen, editor.getScreenRouter().getCurrentScreen());
    }

    private View panel(PanelType type) {
        return editor.getScreenRouter().getPanelView(type);
    }

    /** The row of a RecyclerView whose #text shows the name. */
    private static View row(RecyclerView list, String name, int skip) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            if (name.contentEquals(text.getText()) && skip-- == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void textIsTypedStyledAndGetsTheChosenFont() throws Exception {
        start();
        go(Screen.EDIT_TEXT);
        FontManager fonts = editor.getFontManager();
        EditText editText = activity.findViewById(R.id.editText);
        editText.setText("Hi");

        // The main page lists the selected fonts; a tap sets the text's font.
        RecyclerView fontList = activity.findViewById(R.id.fontRV);
        assertEquals(fonts.getSelectedFonts().size(), fontList.getAdapter().getItemCount());
        Font bold = fonts.getFont("DejaVu Serif", FontStyle.BOLD);
        assertNotNull(bold.getTypeface());
        row(fontList, "DejaVu Serif", 1).findViewById(R.id.text).performClick();
        AppHost.idle(200);
        assertSame(bold.getTypeface(), editText.getTypeface());

        // A new text is centred; the align button goes on to the right.
        activity.findViewById(R.id.alignBtn).performClick();
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, editText.getGravity());

        // The font manager: tick a font of a group into the selection, tap one to use it.
        activity.findViewById(R.id.fontManagerBtn).performClick();
        AppHost.idle(500);
        panel(PanelType.CONTROLS).findViewById(R.id.sansSerifSetBtn).performClick();
        AppHost.idle(500);
        Font light = fonts.getFont("DejaVu Sans ExtraLight", FontStyle.REGULAR);
        assertFalse(fonts.isFontSelected(light));
        System.out.println(AppHost.describe(activity));
    }
}
