package com.student.mybkschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.Fragment.DashBoardFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithDrawerToolbarAndDashboard() throws Exception {
        MainActivity main = signIn();
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertEquals("Green Valley School", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertTrue(page(main) instanceof DashBoardFragment);
    }
}
