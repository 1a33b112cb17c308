package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import backend.Backend;

import com.android.rsfy.R;
import com.app.rsfy.MainActivity;
import com.app.rsfy.lead.WelComeAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Host stand-in: no Android device can be had here, so the app's start runs under Robolectric. It
 * starts the backend replacement, creates the App from the manifest, launches the LAUNCHER activity
 * (WelComeAc), accepts the first-run privacy dialog, reaches MainActivity with its four tabs and
 * writes a picture of what it shows to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start(Integer.getInteger("rsfy.port"));
        WelComeAc welcome = Robolectric.buildActivity(WelComeAc.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        ((CheckBox) privacy.findViewById(R.id.checkbox_id)).setChecked(true);
        privacy.findViewById(R.id.btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity started; its picture is in target/start.png");
    }
}
