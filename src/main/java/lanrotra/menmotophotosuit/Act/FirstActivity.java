/*
 * Start screen that picks the editing mode: each button opens EditActivity and stores the choice
 * in the static withBg, which EditActivity reads to choose its frame folder and controls. Back
 * opens Splash_Activity_2 and finishes this screen.
 */
package lanrotra.menmotophotosuit.Act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import lanrotra.menmotophotosuit.R;
import lanrotra.menmotophotosuit.splashexitdemonew.Activitiess.Splash_Activity_2;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {
    Button withBgButton,withoutBgButton;
    public static boolean withBg;

    private void bindViews(){
        withBgButton = (Button) findViewById(R.id.withbg);
        withBgButton.setOnClickListener(this);

        withoutBgButton = (Button) findViewById(R.id.withoutbg);
        withoutBgButton.setOnClickListener(this);
    }

    public void onBackPressed() {
        Intent intent=new Intent(this, Splash_Activity_2.class);
        startActivity(intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        bindViews();
    }

    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.withbg:
                Intent intent = new Intent(FirstActivity.this,EditActivity.class);
                startActivity(intent);
                // Setting withBg after startActivity still takes effect, because the new
                // activity's onCreate runs later on the main thread, after this handler returns.
                withBg = true;
                break;
            case R.id.withoutbg:
                Intent intent1 = new Intent(FirstActivity.this,EditActivity.class);
                startActivity(intent1);
                withBg = false;
                break;
                default:
                    break;

        }

    }
}
