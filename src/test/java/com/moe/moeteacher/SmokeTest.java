package com.moe.moeteacher;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.moe.moeteacher.ui.home.HomeActivity;

import org.junit.Test;

public class SmokeTest extends AppTestBase {
    @Test
    public void homeShows() {
        HomeActivity home = home();
        waitFor(() -> ((TextView) home.findViewById(R.id.text_header)).getText().length() > 0);
        assertEquals("Welcome to the teacher portal", ((TextView) home.findViewById(R.id.text_header)).getText().toString());
        com.moe.moeteacher.ui.attendance.AbsenceOptionsActivity o = open(home, com.moe.moeteacher.ui.CommandID.ATTENDANCE, com.moe.moeteacher.ui.attendance.AbsenceOptionsActivity.class);
        assertNotNull(o);
    }
}
