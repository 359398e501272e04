package com.ixnotra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotra.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README: mvn test -Dtest=StartApp): the backend replacement on a free local
 * port, the app from its launcher entry with its first tab as the TabHost shows it, the texts on
 * the screen printed and a picture of it written to target/start.png. It plays the host's part only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement at " + server.url());
        MainActivity main = startMain();
        Activity tab = startCurrentTab(main);
        final ListView sale = tab.findViewById(R.id.list_view);
        waitFor(() -> sale.getCount() > sale.getHeaderViewsCount()
                && !"".equals(SharePreferenceUtil.get(main, "", "timagehost", "setting")));
        // and the pictures of the rows on the screen
        waitFor(() -> {
            for (int i = sale.getHeaderViewsCount(); i < sale.getChildCount(); i++) {
                if (((ImageView) sale.getChildAt(i).findViewById(R.id.iv_img)).getDrawable() == null) {
                    return false;
                }
            }
            return sale.getChildCount() > sale.getHeaderViewsCount();
        });

        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
