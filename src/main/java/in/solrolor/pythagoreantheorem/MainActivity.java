/*
 * Computes a right triangle's hypotenuse from two typed leg lengths and offers a side drawer of
 * store, share, rating and email links. onCreate inflates the layout, caches the text fields,
 * labels and buttons in fields, and registers this activity as the drawer's item listener.
 * fn_calculate validates both inputs, parses them into sideA and sideB, and writes the result into
 * answerValue, while fn_clear empties the inputs and resets the answer. Drawer selections launch
 * intents, falling back through tryStartActivity where no handler may exist, and then close the
 * drawer.
 */
package in.solrolor.pythagoreantheorem;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate; the handlers below dereference these without null checks, so they rely
     * on onCreate having run first.
     */
    TextView labelA, labelB, labelAnswer, answerValue;
    EditText inputA, inputB;
    Button calculateButton, clearButton;

    /**
     * Set to 1 when either input is rejected; fn_calculate resets it to 0 at the start of each
     * call so an earlier failure does not block later ones.
     */
    int inputError = 0;
    /**
     * Last parsed legs and computed result, written and read only inside fn_calculate.
     */
    double sideA, sideB, hypotenuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        labelA = (TextView) findViewById(R.id.tv_a);
        labelB = (TextView) findViewById(R.id.tv_b);
        labelAnswer = (TextView) findViewById(R.id.tv_answer);

        answerValue = (TextView) findViewById(R.id.tv_answer_value);

        inputA = (EditText)findViewById(R.id.et_a_value);
        inputB = (EditText)findViewById(R.id.et_b_value);

        calculateButton = (Button) findViewById(R.id.btn_calculate);
        clearButton = (Button) findViewById(R.id.btn_clear);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Side navigation drawer implementation
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Registering the toggle lets it animate the toolbar icon as the drawer slides, and
        // syncState matches the icon to the drawer's current open or closed state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Tries the store app's market scheme first; if no activity handles it, the same search
        // opens as a web page instead.
        if (id == R.id.nav_other_apps_from_developer) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Example Developer")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/developer?id=Example Developer")));
            }
        }else if (id == R.id.nav_share_app){
            try{
                // The chooser lets the user pick which app shares the text, with subject and body
                // passed as extras.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Pythagorean Theorem");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application : Pythagorean Theorem" +
                        "\n\nhttps://play.google.com/store/apps/developer?id=Example%20Developer" + "\n\n");
                startActivity(Intent.createChooser(sendIntent,"choose one"));
            } catch (Exception e){

            }
        }else if (id == R.id.nav_rate_app){
            // One intent is reused: the market URI is tried, then the https page, and the toast
            // appears only when neither can be opened.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("market://details?id=" + "in.example.pythagoreantheorem"));
            boolean marketFound = tryStartActivity(rateIntent);
            if (!marketFound) {
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "in.example.pythagoreantheorem"));
                marketFound = tryStartActivity(rateIntent);
                if (!marketFound) {
                    Toast.makeText(this,"Could not open Android market, please install the market app.",Toast.LENGTH_SHORT).show();
                }
            }
        }else if(id == R.id.nav_email_developer){
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:feedback@apps.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback For Pythagorean Theorem");
            // resolveActivity returns null when no app handles mailto, in which case nothing is
            // started.
            if (emailIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(emailIntent);
            }
        }

        // The drawer closes whichever item was chosen, and returning true marks the selection as
        // handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns true if startActivity succeeded and false only when it threw
     * ActivityNotFoundException; any other exception propagates to the caller.
     */
    private boolean tryStartActivity(Intent intent){
        boolean result = false;

        try{
            startActivity(intent);
            result = true;
        }catch (ActivityNotFoundException e){

        }
        return result;
    }

    public void fn_calculate(View view){
        inputError = 0;
        // Any space, e.g. "3 4" or " 3", rejects the value; both checks always run, so both toasts
        // can show at once.
        if(inputA.getText().toString().contains(" ")) {
            Toast.makeText(this, "Space in Enter a Value", Toast.LENGTH_SHORT).show();
            inputError = 1;
        }
        if(inputB.getText().toString().contains(" ")) {
            Toast.makeText(this, "Space in Enter b Value", Toast.LENGTH_SHORT).show();
            inputError = 1;
        }

        if(inputError != 1) {
            try {
                // An empty field throws NumberFormatException here and shows "Invalid Value"; if A
                // fails to parse, B is never parsed.
                sideA = Double.parseDouble(inputA.getText().toString());

                sideB = Double.parseDouble(inputB.getText().toString());

            } catch (NumberFormatException nfe) {
                Toast.makeText(this, "Invalid Value", Toast.LENGTH_SHORT).show();
                inputError = 1;
            }
        }
        // Returns before touching answerValue, so a rejected input leaves the previous answer on
        // screen.
        if(inputError == 1) {
            return;
        }

        // Hypotenuse from the two legs, e.g. a = 3 and b = 4 give sqrt(9 + 16) = 5.0.
        hypotenuse = Math.sqrt((sideA*sideA)+(sideB*sideB));

        // Very large legs overflow when squared, e.g. a = 1e200 gives Infinity, which
        // String.valueOf displays as "Infinity".
        answerValue.setText(String.valueOf(hypotenuse));
        Toast.makeText(this, "Value : " + hypotenuse, Toast.LENGTH_SHORT).show();
    }

    public void fn_clear(View view){
        inputA.setText("");
        inputB.setText("");

        // Resets the display to "0.0", the same text String.valueOf produces for a zero result.
        answerValue.setText("0.0");
        Toast.makeText(this,"Values Cleared!!!",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes the drawer when it is open; otherwise the default back behaviour runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
