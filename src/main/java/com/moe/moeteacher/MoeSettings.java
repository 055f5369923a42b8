/*
 * Holds the signed-in session for the whole process in one lazily created instance. It keeps the
 * login and roles replies, the index of the chosen role, the filter choices a screen picks for
 * absence and marks lookups (education system, grade, class, term, exam, stage, subject, student
 * number and date), a social message and the two-pane flag. One screen stores a choice with a
 * setter and a later one reads it back with the getter; the values live only in memory. It also
 * caches the app font and builds the intent used to log out.
 */
package com.moe.moeteacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.moe.moeteacher.data.reply.LoginReply;
import com.moe.moeteacher.data.reply.RolesReply;
import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;
import com.moe.moeteacher.social.messages.api.SocialMessage;
import com.moe.moeteacher.ui.LoginActivity;

import java.util.Date;

public class MoeSettings {

    private static final String FONT_FILE = "fonts/DroidNaskh-Regular.ttf";
    /**
     * Created on the first instance() call and kept for the life of the process; nothing in this
     * class resets it, so the fields stay set from one login to the next.
     */
    private static MoeSettings _instance = null;

    private Typeface _typeface;

    private boolean _twoPane;

    private LoginReply _login = null;

    private RolesReply _roles = null;
    /**
     * -1 means no role is chosen yet; getSelectedRole uses this value as a position in the roles
     * list.
     */
    private int _selectedRole = -1;

    private StudentAbsenceFilterReply.EduSystem _eduSystem;
    private StudentAbsenceFilterReply.Grade _grade;
    private StudentAbsenceFilterReply.ClassRoom _class;

    private String _studentSchoolNo;

    private StudentAbsenceFilterReply.Term _term;
    private StudentAbsenceFilterReply.Exam _exam;
    private StudentAbsenceFilterReply.Stage _stage;
    private StudentAbsenceFilterReply.Subject _subject;

    private Date _date;
    
    private SocialMessage _socialMessage;

    private MoeSettings() {

    }

    public static MoeSettings instance() {
        if (_instance == null)
            _instance = new MoeSettings();
        return _instance;
    }

    public boolean getTwoPane() {
        return _twoPane;
    }

    public void setTwoPane(boolean twoPane) {
        _twoPane = twoPane;
    }

    public LoginReply getLogin() {
        return _login;
    }

    public void setLogin(LoginReply login) {
        _login = login;
    }

    public RolesReply getRoles() {
        return _roles;
    }

    public void setRoles(RolesReply roles) {
        _roles = roles;
    }

    /**
     * Needs setRoles with a reply whose d.USRoles list holds the index given to
     * setSelectedRoleIndex; with roles still null or the index at -1, the lookup throws instead of
     * returning null.
     */
    public RolesReply.USRole getSelectedRole() {
        return _roles.d.USRoles.get(_selectedRole);
    }

    public int getSelectedRoleIndex() {
        return _selectedRole;
    }

    public void setSelectedRoleIndex(int selectedRole) {
        this._selectedRole = selectedRole;
    }

    public StudentAbsenceFilterReply.EduSystem getEduSystem() {
        return _eduSystem;
    }

    public void setEduSystem(StudentAbsenceFilterReply.EduSystem eduSystem) {
        this._eduSystem = eduSystem;
    }

    public StudentAbsenceFilterReply.Grade getGrade() {
        return _grade;
    }

    public void setGrade(StudentAbsenceFilterReply.Grade grade) {
        this._grade = grade;
    }

    public StudentAbsenceFilterReply.ClassRoom getClss() {
        return _class;
    }

    public void setClss(StudentAbsenceFilterReply.ClassRoom clss) {
        this._class = clss;
    }

    public String getStudentSchoolNo() {
        return _studentSchoolNo;
    }

    public void setStudentSchoolNo(String studentSchoolNo) {
        this._studentSchoolNo = studentSchoolNo;
    }

    public StudentAbsenceFilterReply.Term getTerm() {
        return _term;
    }

    public void setTerm(StudentAbsenceFilterReply.Term term) {
        this._term = term;
    }

    public StudentAbsenceFilterReply.Exam getExam() {
        return _exam;
    }

    public void setExam(StudentAbsenceFilterReply.Exam exam) {
        this._exam = exam;
    }

    public StudentAbsenceFilterReply.Stage getStage() {
        return _stage;
    }

    public void setStage(StudentAbsenceFilterReply.Stage stage) {
        this._stage = stage;
    }

    public StudentAbsenceFilterReply.Subject getSubject() {
        return _subject;
    }

    public void setSubject(StudentAbsenceFilterReply.Subject subject) {
        this._subject = subject;
    }

    public Date getDate() {
        return _date;
    }

    public void setDate(Date date) {
        this._date = date;
    }


    /**
     * Loads the font from assets on the first call and returns the cached typeface after that, so
     * only the first call uses the context.
     */
    public Typeface getFont(Context context) {
        if (_typeface == null)
            _typeface = Typeface.createFromAsset(context.getAssets(), FONT_FILE);
        return _typeface;
    }

    /**
     * Putting null removes the saved password, and commit writes that before the intent is
     * returned. The caller must start the intent; its flags clear the task, so the login screen is
     * left as the only one. The in-memory session fields in this class are not cleared.
     */
    public Intent logout(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LoginActivity.PREF_PASSWORD, null).commit();
        Intent i = new Intent(context, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

	public SocialMessage getSocialMessage() {
		return _socialMessage;
	}

	public void setSocialMessage(SocialMessage _socialMessage) {
		this._socialMessage = _socialMessage;
	}

}
