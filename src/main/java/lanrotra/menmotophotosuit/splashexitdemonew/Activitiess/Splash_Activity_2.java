/*
 * A start screen with one button: tapping it opens FirstActivity and closes this screen. bindViews
 * hooks the button to the activity's own onClick, so one listener serves the whole screen.
 */
package lanrotra.menmotophotosuit.splashexitdemonew.Activitiess;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import lanrotra.menmotophotosuit.Act.FirstActivity;
import lanrotra.menmotophotosuit.R;

public class Splash_Activity_2 extends AppCompatActivity implements View.OnClickListener {
    Button startButton;

    private void bindViews() {
        // bindViews has to run after setContentView, or findViewById finds no start button and
        // setting the listener throws.
        startButton = (Button) findViewById(R.id.start);
        startButton.setOnClickListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bindViews();
    }

    public void onClick(View v) {
        // FirstActivity's back starts this screen again, so this one is not kept beneath it.
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
