/*
 * Checks DBHelper's SQLite reads and writes under Robolectric. The signed-in employee is set to 11
 * through StoreData, since most reads filter by that id. Rows go in through DBHelper's own add
 * methods, and sql runs raw statements to backdate created_at so that day-bound queries can be
 * tested. The last test writes a version 1 database file before DBHelper first opens it, to check
 * the upgrade path.
 */
package com.jalrivo.forestdepartment.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrivo.forestdepartment.Bean.StoreData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private Context context;
    private DBHelper db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The user id must be stored before the queries run, because the reads filter by it.
        new StoreData(context).setUserid("11");
        db = new DBHelper(context);
    }

    /**
     * Adds an attendance row at fixed coordinates with fence "inside" and time 1700000000000 ms.
     * Type 0 is a time-in and type 1 a time-out. deleted 1 marks the row uploaded, and supervisor
     * "0" marks the user's own rows.
     */
    private void attend(String emp, int type, int deleted, String supervisor, String image) {
        LocationEntity row = new LocationEntity();
        row.setLatitude(12.5);
        row.setLongitude(77.25);
        row.setFulladdress("Range office");
        row.setImagepath(image);
        row.setType(type);
        db.addAttendance(row, 1700000000000L, emp, deleted, "inside", supervisor);
    }

    /**
     * Runs raw SQL on DBHelper's own writable database, so changes show up in its later queries.
     */
    private void sql(String statement, Object... args) {
        db.getWritableDatabase().execSQL(statement, args);
    }

    @Test
    public void attendanceRowsOfUserAndOfSupervisedStaffUntilDeleted() {
        // Only the first row is the user's own and not deleted. The third row is staff of
        // supervisor 11 and not deleted. The last row belongs to supervisor 99, so neither list
        // shows it.
        attend("11", 0, 0, "0", "own.jpg");
        attend("11", 1, 1, "0", "own-deleted.jpg");
        attend("12", 1, 0, "11", "staff.jpg");
        attend("13", 0, 1, "11", "staff-deleted.jpg");
        attend("12", 0, 0, "99", "other-supervisor.jpg");

        List<LocationEntity> own = db.getAllAttendance(context);
        assertEquals(1, own.size());
        LocationEntity row = own.get(0);
        assertEquals("own.jpg", row.getImagepath());
        assertEquals(12.5, row.getLatitude(), 0);
        assertEquals(77.25, row.getLongitude(), 0);
        assertEquals("Range office", row.getFulladdress());
        assertEquals("11", row.getEmp_id());
        assertEquals("inside", row.getEmp_fenced());
        assertEquals(0, row.getType());
        // The time is filled when the row is created, not by the caller.
        assertNotNull(row.getCurent_time());

        List<LocationEntity> staff = db.getSuperStaff(context);
        assertEquals(1, staff.size());
        assertEquals("staff.jpg", staff.get(0).getImagepath());
        assertEquals("12", staff.get(0).getEmp_id());
        assertEquals(1, staff.get(0).getType());

        // deletesinglerecord takes the local row id, and after it the row appears in neither list.
        db.deletesinglerecord(row.get_id());
        db.deletesinglerecord(staff.get(0).get_id());
        assertTrue(db.getAllAttendance(context).isEmpty());
        assertTrue(db.getSuperStaff(context).isEmpty());
    }

    @Test
    public void todayChecksNeedTodaysTimeInAndTimeOut() {
        // On an empty table every check reads false, except isStaffTodaysTimeIn, which reads true
        // while employee 12 has no time-in today.
        assertFalse(db.isTimeIn(context));
        assertFalse(db.LogAttendance(context));
        assertFalse(db.isStaffEmpTodaysLogged(context, "12"));
        assertTrue(db.isStaffTodaysTimeIn(context, "12"));

        // yesterday's full day counts for nothing today
        attend("11", 0, 0, "0", "a");
        attend("11", 1, 0, "0", "b");
        attend("12", 0, 0, "11", "c");
        attend("12", 1, 0, "11", "d");
        // Moves every row a day back, so the full day above stops counting for today's checks.
        sql("UPDATE locations SET created_at = datetime('now', '-1 day')");
        assertFalse(db.isTimeIn(context));
        assertFalse(db.LogAttendance(context));
        assertFalse(db.isStaffEmpTodaysLogged(context, "12"));
        assertTrue(db.isStaffTodaysTimeIn(context, "12"));

        // a time-out alone, or another employee's rows, is no time-in
        attend("11", 1, 0, "0", "e");
        // A time-in for employee 13 leaves employee 12's check unchanged.
        attend("13", 0, 0, "11", "f");
        assertFalse(db.isTimeIn(context));
        assertFalse(db.LogAttendance(context));
        assertTrue(db.isStaffTodaysTimeIn(context, "12"));

        attend("11", 0, 1, "0", "g"); // an uploaded (soft-deleted) time-in still counts
        // Employee 11 now has a time-out (e) and a time-in (g) today, and both checks turn true.
        assertTrue(db.LogAttendance(context));
        assertTrue(db.isTimeIn(context));

        attend("12", 0, 0, "11", "h");
        // Once employee 12 has a time-in today, isStaffTodaysTimeIn turns false.
        // isStaffEmpTodaysLogged stays false until the time-out (i) is added too.
        assertFalse(db.isStaffTodaysTimeIn(context, "12"));
        assertFalse(db.isStaffEmpTodaysLogged(context, "12"));
        attend("12", 1, 0, "11", "i");
        assertTrue(db.isStaffEmpTodaysLogged(context, "12"));
    }

    private VisitedEntity visit(String emp, String image) {
        VisitedEntity visit = new VisitedEntity();
        visit.setEmp_id(emp);
        visit.setLatitude(12.5);
        visit.setLongitude(77.25);
        visit.setFulladdress("Offline");
        visit.setImagepath(image);
        visit.setTime("2024-05-01 10:00:00");
        visit.setClients_id("5");
        visit.setClient_type_id("2");
        visit.setComments("checked nursery");
        return visit;
    }

    @Test
    public void pendingVisitsOfUserUntilMarkedSent() {
        // Two visits for the signed-in user and one for employee 12. Only the user's visits are
        // pending for this user, in the order they were added.
        db.visited_locations(visit("11", "v1.jpg"));
        db.visited_locations(visit("11", "v2.jpg"));
        db.visited_locations(visit("12", "v3.jpg"));

        List<VisitedEntity> pending = db.getVisitedLocations(context);
        assertEquals(2, pending.size());
        VisitedEntity first = pending.get(0);
        assertEquals("v1.jpg", first.getImagepath());
        assertEquals("11", first.getEmp_id());
        assertEquals(12.5, first.getLatitude(), 0);
        assertEquals(77.25, first.getLongitude(), 0);
        assertEquals("Offline", first.getFulladdress());
        assertEquals("2024-05-01 10:00:00", first.getTime());
        assertEquals("5", first.getClients_id());
        assertEquals("2", first.getClient_type_id());
        assertEquals("checked nursery", first.getComments());
        // A visit stored without a type reads back as 0.
        assertEquals(0, first.getType());

        // Marks the visit sent by its local id; only that visit drops out of the pending list.
        db.updateVisitrecord(first.get_id());
        pending = db.getVisitedLocations(context);
        assertEquals(1, pending.size());
        assertEquals("v2.jpg", pending.get(0).getImagepath());
    }

    /**
     * Arguments in order: id, name, type "2", status "1", organization "1", latitude "12.5",
     * longitude "77.25", address, location, contact person and a date, as the assertions below
     * read them back.
     */
    private ClientsEntity client(String id, String name) {
        return new ClientsEntity(id, name, "2", "1", "1", "12.5", "77.25", "Main road", "Hosur",
                "Ravi", "2024-05-01");
    }

    @Test
    public void clientTypesAndClientsInsertNewIdsAndUpdateKnownOnes() {
        db.AddClientTypes(new ClientTypesEntity("1", "Nursery"));
        db.AddClientTypes(new ClientTypesEntity("2", "Depot"));
        // A known id updates its row in place, so type 1 stays first with the new name and there
        // are still two rows.
        db.AddClientTypes(new ClientTypesEntity("1", "Plantation"));
        List<ClientTypesEntity> types = db.getClientTypes(context);
        assertEquals(2, types.size());
        assertEquals("1", types.get(0).getId());
        assertEquals("Plantation", types.get(0).getClient_type());
        assertEquals("Depot", types.get(1).getClient_type());

        db.AddClients(client("7", "Green nursery"));
        db.AddClients(client("8", "Teak depot"));
        // Same upsert for clients: client 7 keeps its place, takes the new name, and the count
        // stays 2.
        db.AddClients(client("7", "Blue nursery"));
        List<ClientsEntity> clients = db.getClients(context);
        assertEquals(2, clients.size());
        ClientsEntity c = clients.get(0);
        assertEquals("7", c.getId());
        assertEquals("Blue nursery", c.getClient_name());
        assertEquals("2", c.getClient_type());
        assertEquals("1", c.getStatus());
        assertEquals("1", c.getOrganization_id());
        assertEquals("12.5", c.getLatitude());
        assertEquals("77.25", c.getLongitude());
        assertEquals("Main road", c.getAddress());
        assertEquals("Hosur", c.getLocation());
        assertEquals("Ravi", c.getContact_person());
        assertEquals("Teak depot", clients.get(1).getClient_name());
    }

    @Test
    public void trackingRowsStoredReadAndCleared() {
        // The time is passed separately from the entity. A 0.0, 0.0 fix is stored like any other.
        db.addTrackLocation(new TrackEntity(12.5, 77.25, "11"), "10:00");
        db.addTrackLocation(new TrackEntity(0.0, 0.0, "11"), "10:05");
        List<TrackEntity> rows = db.getAllTrackLocation();
        assertEquals(2, rows.size());
        assertEquals(12.5, rows.get(0).getLatitude(), 0);
        assertEquals(77.25, rows.get(0).getLongitude(), 0);
        assertEquals("11", rows.get(0).getEmp_id());
        assertEquals("10:00", rows.get(0).getTime());

        // DeleteTrackrecord clears every tracking row at once.
        db.DeleteTrackrecord();
        assertTrue(db.getAllTrackLocation().isEmpty());
    }

    /**
     * Adds an open, unposted break: time-out "0", total "0" and post flag "0".
     */
    private void addBreak(String emp, String reason) {
        BreaksEntity log = new BreaksEntity();
        log.setEmp_id(emp);
        log.setBreak_timein("10:00");
        log.setBreak_timeout("0");
        log.setBreak_ttltime("0");
        log.setBreak_status("0");
        log.setBreak_date("2024-05-01");
        log.setBreak_reason(reason);
        log.setBreak_post("0");
        db.addBreakLogs(log);
    }

    @Test
    public void breakLogsOfTodayNewestFirstAndUnpostedUntilPosted() {
        addBreak("11", "yesterday");
        // Backdated a day, so getAllBreakLogs leaves this row out while PostAllBreakLogs still
        // counts it.
        sql("UPDATE breaklogs SET created_at = datetime('now', '-1 day')");
        addBreak("11", "morning");
        // Set to the very start of today, which still counts as today.
        sql("UPDATE breaklogs SET created_at = datetime('now', 'start of day') WHERE break_reason = ?", "morning");
        addBreak("11", "lunch");
        addBreak("12", "other employee");

        // Today's logs of employee 11 only, newest first: lunch, then morning.
        List<BreaksEntity> today = db.getAllBreakLogs(context);
        assertEquals(2, today.size());
        assertEquals("lunch", today.get(0).getBreak_reason());
        assertEquals("morning", today.get(1).getBreak_reason());

        // Arguments after the id are time-out, status and total time. The other fields stay as
        // added, and the post flag stays "0".
        db.UpdatBeakLog(today.get(0).get_id(), "10:30", "1", "00:30");
        BreaksEntity lunch = db.getAllBreakLogs(context).get(0);
        assertEquals("11", lunch.getEmp_id());
        assertEquals("10:00", lunch.getBreak_timein());
        assertEquals("10:30", lunch.getBreak_timeout());
        assertEquals("00:30", lunch.getBreak_ttltime());
        assertEquals("1", lunch.getBreak_status());
        assertEquals("2024-05-01", lunch.getBreak_date());
        assertEquals("0", lunch.getBreak_post());

        // Counts all three unposted logs of employee 11 across days, including yesterday's.
        assertEquals(3, db.PostAllBreakLogs(context).size());
        // Marks just this log posted; the other two remain unposted.
        db.PostedBreakLogs(lunch.get_id());
        List<BreaksEntity> unposted = db.PostAllBreakLogs(context);
        assertEquals(2, unposted.size());
        for (BreaksEntity log : unposted) {
            assertFalse(log.get_id() == lunch.get_id());
        }
    }

    /**
     * Builds a staff record with fixed values, so only the employee id and name vary between
     * calls.
     */
    private StaffAttendanceEntity staff(String emp, String name) {
        StaffAttendanceEntity s = new StaffAttendanceEntity();
        s.setEmp_id(emp);
        s.setMobile_no("9876543210");
        s.setDesignation("Guard");
        s.setDepartment("Forest");
        s.setLatitude(12.5);
        s.setLongitude(77.25);
        s.setFulladdress("Beat office");
        s.setImagepath("staff.jpg");
        s.setName(name);
        s.setEmp_fenced("100");
        s.setUser_att_details_flag("1");
        s.setPicked_location("yes");
        return s;
    }

    @Test
    public void staffUpsertedByEmployeeIdReadBySupervisorAndTheirAttendance() {
        // Employee 12 is added twice under supervisor 11, and employee 13 under supervisor 99. The
        // read below filters by the supervisor passed in, so it finds one row carrying the later
        // name.
        db.AddStaffEmployees(staff("12", "Sita"), "11");
        db.AddStaffEmployees(staff("13", "Arun"), "99");
        db.AddStaffEmployees(staff("12", "Sita Devi"), "11");

        List<StaffAttendanceEntity> list = db.getStaffEmployees("11");
        assertEquals(1, list.size());
        StaffAttendanceEntity s = list.get(0);
        // getId returns the employee id, not the local row id.
        assertEquals("12", s.getId());
        assertEquals("Sita Devi", s.getName());
        assertEquals("9876543210", s.getMobile_no());
        assertEquals("Guard", s.getDesignation());
        assertEquals("Forest", s.getDepartment());
        assertEquals(12.5, s.getLatitude(), 0);
        assertEquals(77.25, s.getLongitude(), 0);
        assertEquals("Beat office", s.getFulladdress());
        assertEquals("staff.jpg", s.getImagepath());
        assertEquals("100", s.getEmp_fenced());
        assertEquals("1", s.getUser_att_details_flag());
        assertEquals("yes", s.getPicked_location());

        attend("12", 0, 0, "11", "in.jpg");
        attend("12", 1, 1, "11", "uploaded.jpg");
        attend("13", 0, 0, "11", "other.jpg");
        // Only employee 12's attendance that is not deleted comes back, with the attendance row's
        // image, address, fence and coordinates in the staff type's fields.
        List<StaffAttendanceEntity> rows = db.getStaffAttendance(context, "12");
        assertEquals(1, rows.size());
        assertEquals("12", rows.get(0).getId());
        assertEquals("in.jpg", rows.get(0).getImagepath());
        assertEquals("Range office", rows.get(0).getFulladdress());
        assertEquals("inside", rows.get(0).getEmp_fenced());
        assertEquals(77.25, rows.get(0).getLongitude(), 0);
    }

    @Test
    public void versionOneDatabaseGainsBreakLogsAndKeepsItsRows() {
        // The same file name DBHelper uses. DBHelper has not opened it yet, since it opens lazily,
        // so this file is what it opens first.
        File path = context.getDatabasePath("location_db");
        // The databases directory may not exist before any database has been opened.
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Every table except breaklogs, built with DBHelper's own statements, stands for a version
        // 1 install.
        for (String create : new String[]{db.CREATE_LOCATIONS_TABLE, db.CREATE_STAFF_ATTENDANCE_TABLE,
                db.CREATE_VISITED_TABLE, db.CREATE_CLIENT_TYPES_TABLE, db.CREATE_CLIENTS_TABLE,
                db.CREATE_TACKING_TABLE}) {
            old.execSQL(create);
        }
        ContentValues type = new ContentValues();
        type.put("client_id", "4");
        type.put("client_type", "Nursery");
        old.insert("client_types", null, type);
        // Version 1 makes DBHelper's first open run its upgrade to version 2.
        old.setVersion(1);
        old.close();

        // The client type inserted before the upgrade is still there, so the upgrade keeps
        // existing tables and rows.
        assertEquals("Nursery", db.getClientTypes(context).get(0).getClient_type());
        addBreak("11", "tea");
        assertEquals("tea", db.getAllBreakLogs(context).get(0).getBreak_reason());
        Cursor version = db.getReadableDatabase().rawQuery("PRAGMA user_version", null);
        version.moveToFirst();
        // The upgrade has set user_version to 2.
        assertEquals(2, version.getInt(0));
        version.close();
    }
}
