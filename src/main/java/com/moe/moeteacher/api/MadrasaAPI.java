/*
 * Calls the school service's JSON endpoints through one shared instance. Each call builds a
 * parameter object from its arguments and serializes it with toJson. It POSTs that with JSON
 * headers to the service address plus the endpoint path, and on a 200 reply reads the body and
 * parses it with the matching reply type's fromJson. A missing response, any other status or a
 * read failure yields null, so callers must check for null. writeToFile is called with each
 * request and reply body, but its body is empty, so nothing is written.
 */
package com.moe.moeteacher.api;

import android.content.Context;

import com.moe.moeteacher.config.Pref;
import com.moe.moeteacher.data.param.BasicParam;
import com.moe.moeteacher.data.param.LoginParam;
import com.moe.moeteacher.data.param.StudentAbsenceDetailsParam;
import com.moe.moeteacher.data.param.StudentAbsenceFilterParam;
import com.moe.moeteacher.data.param.StudentMarksDetailsParam;
import com.moe.moeteacher.data.param.SubmitStudentAbsenceDetailsParam;
import com.moe.moeteacher.data.param.SubmitStudentMarksDetailsParam;
import com.moe.moeteacher.data.param.WeeklyClassesParam;
import com.moe.moeteacher.data.reply.HomePageReply;
import com.moe.moeteacher.data.reply.LoginReply;
import com.moe.moeteacher.data.reply.RolesReply;
import com.moe.moeteacher.data.reply.StudentAbsenceDetailsReply;
import com.moe.moeteacher.data.reply.StudentAbsenceFilterReply;
import com.moe.moeteacher.data.reply.StudentMarksDetailsReply;
import com.moe.moeteacher.data.reply.SubmitStudentAbsenceDetailsReply;
import com.moe.moeteacher.data.reply.SubmitStudentMarksDetailsReply;
import com.moe.moeteacher.data.reply.WeeklyClassesReply;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class MadrasaAPI {

	private static final String application_json = "application/json";
	private static final String API_VALIDATE_USER = "/ValidateUser";
	private static final String API_GET_USER_ROLES = "/GetUserRoles";
	private static final String API_GET_HOME_PAGE = "/GetHomePage";
	private static final String API_GET_WEEKLY_SCH_CLASSES = "/GetWeeklySchClasses";
	/**
	 * Path strings are sent exactly as written; changing the spelling of any of them changes which
	 * endpoint the server receives.
	 */
	private static final String API_GET_STUDENT_ABSENCE_FILTER_OP = "/GetStundentAbsenceFilterOp";
	private static final String API_GET_STUDENTS_ABSENCE_DETAILS = "/GetStudentsAbsenceDetails";
	private static final String API_SUBMIT_STUDENTS_ABSENCE_DETAILS = "/SubmitStudentsAbsenceDetails";
	private static final String API_STUDENT_GRADES_FILTER_OP = "/StudentGradesFilterOp";
	private static final String API_GET_STUDENTS_GRADES_DETAILS = "/GetStudentsGradesDetails";
	private static final String API_SUBMIT_STUDENTS_GRADES_DETAILS = "/SubmitStudentsGradesDetails";

	private static MadrasaAPI _instance = null;

	/**
	 * The context passed on the first call is kept for building URLs; later calls ignore their
	 * argument until free() clears the instance.
	 */
	public static MadrasaAPI instance(Context context) {
		if (_instance == null)
			_instance = new MadrasaAPI(context);

		return _instance;
	}

	/**
	 * Nulls the old instance's requester, so code still holding that old reference fails with
	 * NullPointerException on its next request; the next instance() call builds a fresh object
	 * with a new HttpRequester.
	 */
	public static void free() {
		if (_instance != null) {
			_instance._requester = null;
			_instance = null;
		}
	}

	/**
	 * The POST body entity carries no content type of its own, so the Content-Type sent comes from
	 * this header; Accept asks for a JSON reply.
	 */
	private Header[] _headers = new Header[] { new BasicHeader("Content-Type", application_json),
			new BasicHeader("Accept", application_json) };
	private HttpRequester _requester = null;
	private Context context;

	private MadrasaAPI(Context context) {
		_requester = new HttpRequester();
		this.context = context;
	}

	/**
	 * The parameters are built with the caller's context c, while the URL uses the context stored
	 * at construction. Returns the parsed reply on 200 and null otherwise; toJson runs twice, once
	 * for the request and once for writeToFile.
	 */
	public LoginReply login(Context c, String user, String pass) {
		LoginParam param = new LoginParam(c, user, pass);
		HttpResponse r = _requester.POST(getUrl(API_VALIDATE_USER), _headers, param.toJson());
		writeToFile(API_VALIDATE_USER, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				try {
					HttpEntity entity = r.getEntity();
					String json = EntityUtils.toString(entity);
					writeToFile(API_VALIDATE_USER, json);
					return LoginReply.fromJson(json);
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Follows the same request and null rules as login, sending refId and sessionGuid in a
	 * BasicParam.
	 */
	public RolesReply getRoles(Context c, long refId, String sessionGuid) {
		RolesReply reply = null;
		BasicParam param = new BasicParam(c, refId, sessionGuid);
		HttpResponse r = _requester.POST(getUrl(API_GET_USER_ROLES), _headers, param.toJson());
		writeToFile(API_GET_USER_ROLES, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				try {
					HttpEntity entity = r.getEntity();
					String json = EntityUtils.toString(entity);
					writeToFile(API_GET_USER_ROLES, json);
					reply = RolesReply.fromJson(json);
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
				}
			}
		}
		return reply;
	}

	/**
	 * Sends the same BasicParam shape as getRoles to a different endpoint.
	 */
	public HomePageReply getHomePage(Context c, long refId, String sessionGuid) {
		HomePageReply reply = null;
		BasicParam param = new BasicParam(c, refId, sessionGuid);
		HttpResponse r = _requester.POST(getUrl(API_GET_HOME_PAGE), _headers, param.toJson());
		writeToFile(API_GET_HOME_PAGE, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				try {
					HttpEntity entity = r.getEntity();
					String json = EntityUtils.toString(entity);
					writeToFile(API_GET_HOME_PAGE, json);
					reply = HomePageReply.fromJson(json);
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
				}
			}
		}
		return reply;
	}

	public WeeklyClassesReply getWeeklySchClasses(Context c, long refId, String sessionGuid, long userRoleId, String orgId) {
		WeeklyClassesReply reply = null;
		WeeklyClassesParam param = new WeeklyClassesParam(c, refId, sessionGuid, userRoleId, orgId);
		HttpResponse r = _requester.POST(getUrl(API_GET_WEEKLY_SCH_CLASSES), _headers, param.toJson());
		writeToFile(API_GET_WEEKLY_SCH_CLASSES, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();

			// Returning here on a non-200 status gives the same null result as the nested checks
			// in the methods above.
			if (statusCode != HttpStatus.SC_OK)
				return null;
			try {
				HttpEntity entity = r.getEntity();
				String json = EntityUtils.toString(entity);
				writeToFile(API_GET_WEEKLY_SCH_CLASSES, json);
				reply = WeeklyClassesReply.fromJson(json);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}
		}
		return reply;
	}

	/**
	 * The parameter and reply types are the same ones getStudentGradesFilterOp uses; only the
	 * endpoint path differs.
	 */
	public StudentAbsenceFilterReply getStudentAbsenceFilterOp(Context c, long refId, String sessionGuid, long userRoleId, String actualOrgId,
			String depInstitutes) {
		StudentAbsenceFilterReply reply = null;
		StudentAbsenceFilterParam param = new StudentAbsenceFilterParam(c, refId, sessionGuid, userRoleId, actualOrgId, depInstitutes);
		HttpResponse r = _requester.POST(getUrl(API_GET_STUDENT_ABSENCE_FILTER_OP), _headers, param.toJson());
		writeToFile(API_GET_STUDENT_ABSENCE_FILTER_OP, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode != HttpStatus.SC_OK)
				return null;

			try {
				HttpEntity entity = r.getEntity();
				String json = EntityUtils.toString(entity);
				writeToFile(API_GET_STUDENT_ABSENCE_FILTER_OP, json);
				reply = StudentAbsenceFilterReply.fromJson(json);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}
		}
		return reply;
	}

	/**
	 * Adds eduSystem, classNumber, studentNo and date to the filter fields;
	 * StudentAbsenceDetailsParam decides how the date is written in the JSON.
	 */
	public StudentAbsenceDetailsReply getStudentAbsenceDetails(Context c, long refId, String sessionGuid, long userRoleId, String actualOrgId,
			String depInstitutes, String eduSystem, String classNumber, String studentNo, Date date) {
		StudentAbsenceDetailsReply reply = null;
		StudentAbsenceDetailsParam param = new StudentAbsenceDetailsParam(c, refId, sessionGuid, userRoleId, actualOrgId, depInstitutes,
				eduSystem, classNumber, studentNo, date);
		HttpResponse r = _requester.POST(getUrl(API_GET_STUDENTS_ABSENCE_DETAILS), _headers, param.toJson());
		writeToFile(API_GET_STUDENTS_ABSENCE_DETAILS, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode != HttpStatus.SC_OK)
				return null;

			try {
				HttpEntity entity = r.getEntity();
				String json = EntityUtils.toString(entity);
				writeToFile(API_GET_STUDENTS_ABSENCE_DETAILS, json);
				reply = StudentAbsenceDetailsReply.fromJson(json);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}
		}
		return reply;
	}

	/**
	 * Sends the StdsAbsDetail entries for one class and date in a single request, passing the list
	 * to the parameter object as given. A null result covers both a failed send and an unreadable
	 * reply, so it does not tell whether the server stored the data.
	 */
	public SubmitStudentAbsenceDetailsReply submitStudentAbsenceDetails(Context c, long refId, String sessionGuid, String actualOrgId,
			String eduSystem, String classNumber, Date date, long userRoleId, List<StudentAbsenceDetailsReply.StdsAbsDetail> stds) {
		SubmitStudentAbsenceDetailsReply reply = null;
		SubmitStudentAbsenceDetailsParam param = new SubmitStudentAbsenceDetailsParam(c, refId, sessionGuid, actualOrgId, eduSystem,
				classNumber, date, userRoleId, stds);
		HttpResponse r = _requester.POST(getUrl(API_SUBMIT_STUDENTS_ABSENCE_DETAILS), _headers, param.toJson());
		writeToFile(API_SUBMIT_STUDENTS_ABSENCE_DETAILS, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode != HttpStatus.SC_OK)
				return null;

			try {
				HttpEntity entity = r.getEntity();
				String json = EntityUtils.toString(entity);
				// The '1' suffix gives the reply a different name from the request logged under
				// the same path; with writeToFile empty, neither is stored.
				writeToFile(API_SUBMIT_STUDENTS_ABSENCE_DETAILS + "1", json);
				reply = SubmitStudentAbsenceDetailsReply.fromJson(json);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}
		}
		return reply;
	}

	/**
	 * Sends all grade entries for one selection of term, exam, stage, class and subject, passing
	 * examGradeType to the parameter object unchanged; null again means no readable 200 reply.
	 */
	public SubmitStudentMarksDetailsReply submitStudentMarksDetails(Context c, long refId, String sessionGuid, String termId, String examId,
			int examGradeType, String eduSystem, String actualOrgId, String stageNumber, String classNumber, String studentNo, String subjNo,
			long userRoleId, List<StudentMarksDetailsReply.StdsGradeDetail> gradesDetails) {
		SubmitStudentMarksDetailsReply reply = null;
		SubmitStudentMarksDetailsParam param = new SubmitStudentMarksDetailsParam(c, refId, sessionGuid, termId, examId, examGradeType,
				eduSystem, actualOrgId, stageNumber, classNumber, studentNo, subjNo, userRoleId, gradesDetails);
		HttpResponse r = _requester.POST(getUrl(API_SUBMIT_STUDENTS_GRADES_DETAILS), _headers, param.toJson());
		writeToFile(API_SUBMIT_STUDENTS_GRADES_DETAILS, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode != HttpStatus.SC_OK)
				return null;

			try {
				HttpEntity entity = r.getEntity();
				String json = EntityUtils.toString(entity);
				writeToFile(API_SUBMIT_STUDENTS_GRADES_DETAILS + "1", json);
				reply = SubmitStudentMarksDetailsReply.fromJson(json);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}
		}
		return reply;
	}

	/**
	 * Posts the same parameter shape as getStudentAbsenceFilterOp, but to the grades filter
	 * endpoint, and parses the answer as a StudentAbsenceFilterReply.
	 */
	public StudentAbsenceFilterReply getStudentGradesFilterOp(Context c, long refId, String sessionGuid, long userRoleId, String actualOrgId,
			String depInstitutes) {
		StudentAbsenceFilterReply reply = null;
		StudentAbsenceFilterParam param = new StudentAbsenceFilterParam(c, refId, sessionGuid, userRoleId, actualOrgId, depInstitutes);
		HttpResponse r = _requester.POST(getUrl(API_STUDENT_GRADES_FILTER_OP), _headers, param.toJson());
		writeToFile(API_STUDENT_GRADES_FILTER_OP, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode != HttpStatus.SC_OK)
				return null;

			try {
				HttpEntity entity = r.getEntity();
				String json = EntityUtils.toString(entity);
				writeToFile(API_STUDENT_GRADES_FILTER_OP + "1", json);
				reply = StudentAbsenceFilterReply.fromJson(json);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}
		}
		return reply;
	}

	/**
	 * Combines the absence filter fields with termId, examId, stageNumber and subjectNo; the reply
	 * type nests StdsGradeDetail, the element type that submitStudentMarksDetails takes.
	 */
	public StudentMarksDetailsReply getStudentMarksDetails(Context c, long refId, String sessionGuid, long userRoleId, String actualOrgId,
			String depInstitutes, String eduSystem, String classNumber, String studentNo, String termId, String examId, String stageNumber,
			String subjectNo) {
		StudentMarksDetailsReply reply = null;
		StudentMarksDetailsParam param = new StudentMarksDetailsParam(c, refId, sessionGuid, userRoleId, actualOrgId, depInstitutes, eduSystem,
				classNumber, studentNo, termId, examId, stageNumber, subjectNo);
		HttpResponse r = _requester.POST(getUrl(API_GET_STUDENTS_GRADES_DETAILS), _headers, param.toJson());
		writeToFile(API_GET_STUDENTS_GRADES_DETAILS, param.toJson());

		if (r != null) {
			StatusLine statusLine = r.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode != HttpStatus.SC_OK)
				return null;

			try {
				HttpEntity entity = r.getEntity();
				String json = EntityUtils.toString(entity);
				writeToFile(API_GET_STUDENTS_GRADES_DETAILS + "1", json);
				reply = StudentMarksDetailsReply.fromJson(json);
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
			}
		}
		return reply;
	}

	/**
	 * Empty, so every request and reply body passed in is dropped.
	 */
	public void writeToFile(String filename, String contents) {
	}

	/**
	 * Joins the address from Pref.getServiceAddress with the path, so an address A and
	 * API_VALIDATE_USER give A/ValidateUser; an address that already ends in a slash would produce
	 * a double slash.
	 */
	private String getUrl(String url) {
		return Pref.getServiceAddress(context) + url;
	}
}
