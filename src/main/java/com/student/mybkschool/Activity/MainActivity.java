/*
 * Hosts the main screen: a navigation drawer swaps content fragments into frame_container, with a
 * toolbar, a banner ad, and a floating button that expands into one badge button per student.
 * onCreate runs initView to read the stored GeneratedId, Token, DeviceId and SchoolName, then
 * picks the first fragment from an optional click_action extra, then calls actionView. actionView
 * wires the toolbar, loads the student list through getStudent and starts the version check.
 * getStudent fills getStudentList and stringList, which the header-image radio dialog and
 * setChildFloatingButton both read. Choosing a student writes StudentId, HomeWorkCount and
 * StudentPosition to preferences and reloads the dashboard, and logging out sends a
 * notification-delete request and clears preferences.
 */
package com.student.mybkschool.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.student.mybkschool.Fragment.AboutUsFragment;
import com.student.mybkschool.Fragment.AssignmentFragmnet;
import com.student.mybkschool.Fragment.AttendanceFragmnet;
import com.student.mybkschool.Fragment.DashBoardFragment;
import com.student.mybkschool.Fragment.GalleryFragment;
import com.student.mybkschool.Fragment.HolidayFragment;
import com.student.mybkschool.Fragment.HomeWorkFragment;
import com.student.mybkschool.Fragment.MarksheetFragment;
import com.student.mybkschool.Fragment.NoticeBoardFragment;
import com.student.mybkschool.Fragment.ProfileFragment;
import com.student.mybkschool.Fragment.SuggestionFragment;
import com.student.mybkschool.Fragment.SuggestionListFragment;
import com.student.mybkschool.Fragment.TestResultFragment;
import com.student.mybkschool.ModelClass.GetStudentModel;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as both the drawer item listener and the floating button click listener, so
 * onNavigationItemSelected and onClick below receive those events.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener {
    Toolbar toolbar;
    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * Copied from preferences once in initView and then reused for every request, so later changes
     * to the stored values are not picked up until the activity is created again.
     */
    String schoolName,deviceId,generatedId,token;
    /**
     * Installed version name as a number, for example "1.5" becomes 1.5f. It stays null if the
     * package lookup fails.
     */
    Float versionName;
    CircleImageView navimageView,headerImage;
    private AdView mAdView;
    GetStudentModel getStudentModel;
    ArrayAdapter<String> arrayAdapter;
    /**
     * Kept parallel to stringList: index i in both lists is the same student, in the order the
     * server returned them. Both are cleared and refilled by each getStudent call.
     */
    private ArrayList<GetStudentModel> getStudentList=new ArrayList<GetStudentModel>();
    ArrayList<String> stringList=new ArrayList<String>();
    /**
     * pos is the selected student's index, taken from StudentPosition. length is the size of the
     * last student array, and it bounds the loop in setChildFloatingButton.
     */
    int pos,length;
    public FloatingActionButton fab;
    /**
     * Row of per-student buttons that animateFAB shows and hides; setChildFloatingButton fills it.
     */
    LinearLayout ll_child;
    public TextView txt_badge_fab;

    /**
     * floating button Animation Work
     * **/
    private Boolean isFabOpen = false;
    /**
     * Loaded in onClick on every tap, before animateFAB uses them.
     */
    private Animation fab_open,fab_close,rotate_forward,rotate_backward;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups would otherwise
        // return null.
        setContentView(R.layout.activity_main);
        // Runs before the fragment choice below, because setCheckedItem needs navigationView to be
        // assigned.
        initView();


        // Picks the first fragment only on a fresh start. After recreation the fragment manager
        // restores the fragment that was showing, and only the screen itself is set up again.
        if (savedInstanceState==null){
            // A click_action extra selects the starting page and its checked drawer item. For
            // example, "HomeWorkPage" opens HomeWorkFragment and checks nav_homeWork. None of
            // these commits is added to the back stack, so back from the first page leaves the
            // activity.
            if (getIntent().hasExtra("click_action")){
                if (getIntent().getStringExtra("click_action").equals("ComplainListPage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new SuggestionListFragment()).commit();
                    navigationView.setCheckedItem(R.id.nav_suggestionList);
                    actionView();
                }
                else if (getIntent().getStringExtra("click_action").equals("HomeWorkPage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeWorkFragment()).commit();
                    navigationView.setCheckedItem(R.id.nav_homeWork);
                    actionView();
                }
                else if (getIntent().getStringExtra("click_action").equals("NoticeBoardPage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new NoticeBoardFragment()).commit();
                    navigationView.setCheckedItem(R.id.nav_noticeBoard);
                    actionView();
                }
                else if (getIntent().getStringExtra("click_action").equals("TestResultPage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new TestResultFragment()).commit();
                    navigationView.setCheckedItem(R.id.nav_testResult);
                    actionView();
                }
               else if (getIntent().getStringExtra("click_action").equals("StudentMarkSheetPage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new MarksheetFragment()).commit();
                    navigationView.setCheckedItem(R.id.nav_markSheet);
                    actionView();
                }
                else if (getIntent().getStringExtra("click_action").equals("AttendancePage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new AttendanceFragmnet()).commit();
                    navigationView.setCheckedItem(R.id.nav_attendance);
                    actionView();
                }
                else if (getIntent().getStringExtra("click_action").equals("AssignmentPage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new AssignmentFragmnet()).commit();
                    navigationView.setCheckedItem(R.id.nav_assignment);
                    actionView();
                }
                else if (getIntent().getStringExtra("click_action").equals("GalleriesPage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new GalleryFragment()).commit();
                    navigationView.setCheckedItem(R.id.nav_gallery);
                    actionView();
                }
                else if (getIntent().getStringExtra("click_action").equals("CalendarPage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new HolidayFragment()).commit();
                    navigationView.setCheckedItem(R.id.nav_holiday);
                    actionView();
                }
                else if (getIntent().getStringExtra("click_action").equals("ComplainPage")){
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new SuggestionFragment()).commit();
                    navigationView.setCheckedItem(R.id.nav_Suggession);
                    actionView();
                }
             else {
                    // Any click_action value not matched above falls back to the dashboard.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new DashBoardFragment()).commit();
                    navigationView.setCheckedItem(R.id.nav_dashboard);
                    actionView();
                }
           }
            else {
                // Without the extra the dashboard is the start page.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new DashBoardFragment()).commit();
                navigationView.setCheckedItem(R.id.nav_dashboard);
                actionView();
            }

        }
        else {
            // On recreation, the toolbar, student list, ad and version check are still set up
            // again.
            actionView();
        }
    }

    /**
     * Looks up views and reads the session values; actionView and every request depend on these
     * fields being set first.
     */
    private void initView() {
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // Header view 0 of the drawer holds the image that getStudent fills with the school logo.
        navimageView = navigationView.getHeaderView(0).findViewById(R.id.imageView);
        toolbar = findViewById(R.id.toolbar);
        headerImage = findViewById(R.id.headerImage);
        drawer = findViewById(R.id.drawer_layout);
        fab=findViewById(R.id.fab);
        ll_child=findViewById(R.id.llChild);
        txt_badge_fab=findViewById(R.id.txt_badge_fab);

        generatedId=Utility.getPreferenceData(MainActivity.this,"GeneratedId");
        token=Utility.getPreferenceData(MainActivity.this,"Token");
        deviceId=Utility.getPreferenceData(MainActivity.this,"DeviceId");
        schoolName=Utility.getPreferenceData(MainActivity.this,"SchoolName");
        // Starts hidden, to match isFabOpen being false.
        ll_child.setVisibility(View.GONE);


        /** FIND VERSION NAME ***/
        try{
            // The version name must be numeric text such as "2.1"; versionState compares this
            // value against the server's version.
            versionName = Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

    }

    /**
     * Sets up the toolbar and drawer, starts the student load, loads the banner ad, wires the
     * header image and the floating button, and starts the version check. Each onCreate calls it
     * exactly once, on every path.
     */
    private void actionView() {
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.colorWhite));
        // Ties the drawer to the toolbar's navigation button. syncState runs after the listener is
        // added so the icon matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toolbar.setNavigationIcon(R.drawable.ic_reorder_white_24dp);
        toolbar.setTitle(schoolName);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        /*** Load the student list ***/
        if (Utility.isNetworkConnected(MainActivity.this)){
            getStudent();
        }
        else{
            // Shown only when offline, and it cannot be cancelled. Retry closes the dialog and
            // tries getStudent once, only if the network is back by then. If it is still offline,
            // nothing more happens.
            AlertDialog.Builder alert=new AlertDialog.Builder(MainActivity.this);
            alert.setTitle("");
            alert.setCancelable(false);
            alert.setMessage("No Internet Connection , Please Check Internet Connection");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (Utility.isNetworkConnected(MainActivity.this)){
                        getStudent();
                    }
                }});
            alert.show();
        }

        /*** Loads Admob Ad requests. ***/
                mAdView=new AdView(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mAdView =   findViewById(R.id.adView);
        // The default builder makes a plain ad request for the view found in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });

        // Stores the selection in the field once here; getStudent reads it again when its response
        // arrives.
        pos = Utility.getIntPreferenceData(MainActivity.this,"StudentPosition");
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                    // Reads the position at click time rather than using the pos field, so a
                    // choice made earlier in the dialog or the child row is pre-checked.
                    int studentPos = Utility.getIntPreferenceData(MainActivity.this,"StudentPosition");
                    showRadioButtonDialog(studentPos);
            }
        });
        // Taps are routed to onClick, which loads the animations and then toggles the row.
        fab.setOnClickListener(this);
        // versionState reads StudentId from preferences right away, before getStudent's response
        // saves a new one, so it sends the value stored earlier.
        versionState();
    }

    /**
     * Floating Button
     * *************** animation code ***********************
     * *
     * */
    @Override
    public void onClick(View v) {
        // The animations are reloaded on each tap, so the fields are always set before animateFAB
        // reads them.
        int id=v.getId();
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close);

        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_backward);
        // Only the floating button is registered with this listener; any other id is ignored after
        // the animations load.
        if (id==R.id.fab){
            animateFAB();
        }
    }
    /**
     * Toggles the child row. When open, it rotates the button back, hides the row and clears
     * isFabOpen. When closed, it rotates forward, shows the row and sets isFabOpen. The animations
     * it uses are loaded in onClick.
     */
    public void animateFAB() {

        if (isFabOpen) {
            fab.startAnimation(rotate_backward);
            ll_child.setVisibility(View.GONE);
            isFabOpen = false;
        } else {
            fab.startAnimation(rotate_forward);
            ll_child.setVisibility(View.VISIBLE);
            isFabOpen = true;

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each item replaces the fragment in frame_container. All items except the dashboard are
        // added to the back stack, so back returns to the previous page.
        int id = item.getItemId();
        if (id == R.id.nav_dashboard) {
            DashBoardFragment fragment = new DashBoardFragment();
            // Not added to the back stack, so the dashboard does not stack up when it is chosen
            // again.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
        else if (id == R.id.nav_profile) {
            // A null back stack name; each selection adds one entry that back pops.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new ProfileFragment()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_homeWork) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeWorkFragment()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_noticeBoard) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new NoticeBoardFragment()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_gallery) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new GalleryFragment()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_testResult) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new TestResultFragment()).addToBackStack(null).commit();
        }

        else if (id == R.id.nav_markSheet) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new MarksheetFragment()).addToBackStack(null).commit();
        }

        else if (id == R.id.nav_attendance) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new AttendanceFragmnet()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_assignment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new AssignmentFragmnet()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_holiday) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new HolidayFragment()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_Suggession) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new SuggestionFragment()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_suggestionList) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new SuggestionListFragment()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_aboutus) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new AboutUsFragment()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_logout) {
            /*** Delete Notification API Call ***/
            NotificationDelete();
            // The delete request has already been queued, and its parameters come from fields, so
            // clearing preferences does not change what it sends.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
            editor.clear();


                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so back from the login screen does not return
                // here.
                finish();

            // commit writes synchronously, so the cleared preferences are saved before this
            // handler returns.
            editor.commit();


        }
        // Every item, logout included, closes the drawer. Returning true marks the item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /*** Delete Notification API Call ***/
    public void NotificationDelete(){
        // A new queue is created for each call. A successful response body is ignored; only errors
        // are shown.
        final RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        StringRequest strRequest = new StringRequest(Request.Method.POST,WebServices.NotificationDelete,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The empty-string concatenation turns a null message into the text "null" instead
                // of failing.
                Toast.makeText(MainActivity.this,""+error.getMessage(),Toast.LENGTH_LONG).show();

            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Volley reads these on its own thread, after log out has cleared the
                    // preferences, so the values kept since initView are sent.
                    params.put("GeneratedId", generatedId);
                    params.put("Token",token);
                    params.put("DeviceId",deviceId);

                return  params;
            }
        };
        requestQueue.add(strRequest);
    }






    /** Student API   ***/
    public void getStudent() {
        // Clearing first keeps the two lists parallel and prevents duplicates, since onBackPressed
        // calls this again on each back press.
        stringList.clear();
        getStudentList.clear();
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A GET request whose URL is GetStudent, followed by generatedId, then Token and DeviceId
        // appended as query parameters.
        StringRequest strRequest = new StringRequest(Request.Method.GET, WebServices.GetStudent+generatedId+"?Token="+token+"&DeviceId="+deviceId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Each call owns its queue, which is stopped once its single request has
                        // been answered.
                        requestQueue.stop();

                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            // An empty array leaves both lists empty and skips the images,
                            // preferences and child-row update, so the row keeps its old views.
                            if (jsonArray.length()>0){
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                            // getString throws if a key is missing. The catch then
                                            // ends the loop, leaving earlier students in the lists
                                            // and skipping everything after the loop.
                                            stringList.add(jsonObject1.getString("FullName"));
                                            // The same value is set on every pass; after the loop
                                            // it equals the array size.
                                            length=jsonArray.length();
                                            getStudentModel=new GetStudentModel(jsonObject1.getString("ParentLoginId"),
                                                    jsonObject1.getString("GeneratedId"),
                                                    jsonObject1.getString("StudentMasterId"),
                                                    jsonObject1.getString("IsActive"),
                                                    jsonObject1.getString("FullName"),
                                                    jsonObject1.getString("StudentImagePath"),
                                                    jsonObject1.getString("SchoolLogo"),
                                                    jsonObject1.getString("IsAdShow"),
                                                    jsonObject1.getString("HomeWorkCount"),
                                                    jsonObject1.getString("NoticeBoardCount"),
                                                    jsonObject1.getString("TestDetailCount"),
                                                    jsonObject1.getString("MarkSheetCount"),
                                                    jsonObject1.getString("AttendanceCount"),
                                                    jsonObject1.getString("ReplayCount"),
                                                    jsonObject1.getString("GalleryCount")
                                            );
                                            getStudentList.add(getStudentModel);

                                }
                                    // Loaded into the drawer header at 100 by 100, with a
                                    // placeholder shown until it arrives.
                                    Picasso.get().load(getStudentList.get(0).getSchoolLogo()).placeholder(R.drawable.no_image).resize(100, 100).into(navimageView);
                                    // StudentPosition must be a valid index into this response.
                                    // The logo always comes from the first student; the header
                                    // image and the saved ids from the chosen StudentPosition.
                                    pos = Utility.getIntPreferenceData(MainActivity.this,"StudentPosition");
                                    Picasso.get().load(getStudentList.get(Utility.getIntPreferenceData(MainActivity.this,"StudentPosition")).getStudentImagePath()).into(headerImage);
                                    // Saved under the same keys that the radio dialog and the
                                    // child buttons write when the student changes.
                                    Utility.savePreferenceData(getApplicationContext(), "StudentId", getStudentList.get(pos).getStudentMasterId());
                                    Utility.savePreferenceData(getApplicationContext(), "HomeWorkCount", getStudentList.get(pos).getHomeWorkCount());
                                       /*** Call Method to Configure and display the Android Badge ***/
                                    setChildFloatingButton();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("smartcare-->","catch error-->"+e.getMessage());
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // Shows the error message as a long toast. The lists were already cleared at the
                // start, so they stay empty.
                Toast.makeText(MainActivity.this.getApplicationContext(), ""+error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }){};
        requestQueue.add(strRequest);
    }

    /** compare the installed version with the version reported by the server **/
    public void versionState(){
        RequestQueue rq;
        rq= Volley.newRequestQueue(MainActivity.this);
        // GET request to the Version URL with the stored StudentId appended.
        StringRequest strreq=new StringRequest(Request.Method.GET,WebServices.Version+Utility.getPreferenceData(MainActivity.this,"StudentId"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // IsSuccess is compared as the string "true"; any other value shows
                            // error_msg instead.
                            if (jsonObject.getString("IsSuccess").equals("true")){
                                Log.e("smartcare-->","version-->"+jsonObject.getString("AndroidVersion"));
                                String androidVersion= jsonObject.getString("AndroidVersion");
                                // Locale.ENGLISH makes the dot the decimal separator on any
                                // device. For example, server "2.0" parses to 2.0; an installed
                                // 1.5 is lower, so the update dialog opens, while 2.0 or higher
                                // shows nothing.
                                NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
                                try {
                                    double android = format.parse(androidVersion).doubleValue();
                                    if (versionName>=android){
                                    }
                                    else
                                    {
                                        show_dioalog();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                Toast.makeText(MainActivity.this.getApplicationContext(), ""+jsonObject.getString("error_msg"),Toast.LENGTH_LONG).show();

                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                            Log.e("mybkschool-->","err-->"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the user sees nothing and the app continues.
                error.printStackTrace();
                Log.e("mybkschool-->","e-->"+error.getMessage());
            }
        }
        )
        {
            @Override
            public Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();

                return params;
            }
        };
        Log.e("smartcare-->","strreq-->"+strreq);
        rq.add(strreq);
    }

    /**
     * Shows a dialog that cannot be cancelled and is as wide as the screen minus 20 pixels. Its
     * only button dismisses it and opens the app's store page through an ACTION_VIEW intent.
     */
    public void show_dioalog() {
        final Dialog dialog=new Dialog(MainActivity.this);
        // Measured in pixels from the default display.
        int width=getWindowManager().getDefaultDisplay().getWidth()-20;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.version_ok);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnok=dialog.findViewById(R.id.btn_ok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.student.mybkschool&hl=en")));
            }
        });
        dialog.show();
    }

    /***   Radio Dialog   ***/
    private void showRadioButtonDialog(final int studentPos) {
        // custom dialog
        final Dialog dialog = new Dialog(MainActivity.this);
        // The title bar is dropped so the custom layout fills the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiobutton_dialog);
        arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.radiobutton_dialog, R.id.radio_group, stringList);
        RadioGroup rg = dialog.findViewById(R.id.radio_group);
        Button ok = dialog.findViewById(R.id.btn_ok);
        Button cancel = dialog.findViewById(R.id.btn_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The choice is saved when a button is checked, not here. OK only dismisses the dialog and
        // reloads DashBoardFragment so it reads the new values. Cancel closes without reloading,
        // though a changed choice is already stored.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new DashBoardFragment()).commit();
            }
        });

       // One button per name, in list order; this order matches getStudentList.
       for (int i=0; i< stringList.size(); i++){
            RadioButton radiobutton= new RadioButton(MainActivity.this);
           radiobutton.setTextSize(20);
            radiobutton.setText(stringList.get(i));
            // The id is set to the index, so a checked id can be used directly as a list index.
            // For example, the third name gets id 2.
            radiobutton.setId(i);
            rg.addView(radiobutton);
       }

                                        /***  Select the currently chosen student's radio button  ***/
        // Checked by id, which is the index. stringList stays empty until the getStudent response
        // arrives, and then no button is checked.
        rg.check(studentPos);

                                        /*** register a listener for when the checked state of a radio button in this group is changed ***/
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                int childCount = group.getChildCount();
                // Finds the button whose id equals checkId. Because ids are indices, checkId 2
                // saves getStudentList.get(2)'s id, homework count and image, and stores position
                // 2.
                for (int x = 0; x < childCount; x++) {
                    RadioButton btn = (RadioButton) group.getChildAt(x);
                    if (btn.getId() == checkId) {
                         Utility.savePreferenceData(getApplicationContext(), "StudentId", getStudentList.get(checkId).getStudentMasterId());
                         Utility.savePreferenceData(getApplicationContext(), "HomeWorkCount", getStudentList.get(checkId).getHomeWorkCount());
                         Utility.saveIntPreferenceData(getApplicationContext(), "StudentPosition", checkId);
                         Picasso.get().load(getStudentList.get(checkId).getStudentImagePath()).into(headerImage);
                    }
                }
            }
        });
        dialog.show();
    }

    /*** Display Floating Button ***/
    public void showFloatingActionButton(){
        // Public so that other code holding this activity can show or hide the button.
        fab.show();
    }

    /*** hide Floating Button ***/
    public void hideFloatingActionButton() {
        // Hiding the button also collapses the child row.
        fab.hide();
        ll_child.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it performs the default back action and then
        // reloads the student list and badges.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            getStudent();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /*** Create Android Badge ***/
    public void setChildFloatingButton() {
        ll_child.removeAllViews();
        int countChiledFab=0;
        int totalNotificationCount = 0;
        // The loop runs length times, which equals the list size when the whole response parsed.
        for (int i = 0; i < length; i++) {
            LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_child_floating, null);
            CircleImageView imgFab = view.findViewById(R.id.imgFab);
            TextView txtBadgeFab = view.findViewById(R.id.txtBadgeFab);
            Picasso.get().load(getStudentList.get(i).getStudentImagePath()).into(imgFab);


            // total notification
            totalNotificationCount = ((Integer.parseInt(getStudentList.get(i).getHomeWorkCount()) + Integer.parseInt(getStudentList.get(i).getNoticeBoardCount()) + Integer.parseInt(getStudentList.get(i).getTestDetailCount()))
                    + (Integer.parseInt(getStudentList.get(i).getMarkSheetCount()) + Integer.parseInt(getStudentList.get(i).getAttendanceCount()) + (Integer.parseInt(getStudentList.get(i).getReplayCount())+Integer.parseInt(getStudentList.get(i).getGalleryCount()))));

            // show notification
            txtBadgeFab.setText(String.valueOf(totalNotificationCount));
            // Copied into a new local each pass so the click listener captures this student's
            // index rather than the loop variable.
            int index=i;
            imgFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A child tap saves the same three values as the radio dialog, swaps the
                    // header image and reloads the dashboard.
                    Utility.savePreferenceData(getApplicationContext(), "StudentId", getStudentList.get(index).getStudentMasterId());
                    Utility.savePreferenceData(getApplicationContext(), "HomeWorkCount", getStudentList.get(index).getHomeWorkCount());
                    Utility.saveIntPreferenceData(getApplicationContext(), "StudentPosition", index);
                    Picasso.get().load(getStudentList.get(index).getStudentImagePath()).into(headerImage);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new DashBoardFragment()).commit();
                }
            });
            // The main badge holds the running total, so after the loop it shows the sum over all
            // students. For example, children with 3 and 4 give 7.
            countChiledFab+=totalNotificationCount;
            txt_badge_fab.setText(String.valueOf(countChiledFab));
            ll_child.addView(view);
        }
    }
}
