/*
 * Keeps a field-attendance app's local records in one SQLite database: attendance entries with
 * coordinates and photos, a supervisor's staff, client visits, client types and clients, periodic
 * location fixes, and break logs. DBHelper creates the seven tables on first open and adds the
 * break table when a version 1 database is upgraded. Writers fill ContentValues and insert, or
 * upsert keyed on an external id, while readers run SELECT * and map columns by position, so read
 * code depends on the column order in the CREATE statements. Rows are hidden or marked as sent by
 * changing flag columns, except tracking rows, which are wiped in one call. Many readers filter by
 * the user id from StoreData, and the "today" queries compare created_at with SQLite's
 * DATE('now').
 */
package com.jalrivo.forestdepartment.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrivo.forestdepartment.Bean.StoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method gets its database through getWritableDatabase or getReadableDatabase. The
 * writers and the today checks close it when they finish, while the list readers close only their
 * cursor. SQLiteOpenHelper caches the opened database, so calls made while it is open share one
 * connection.
 */
public class DBHelper extends SQLiteOpenHelper
{
 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME  = "location_db";
    // locations table name
    private static final String TABLE_LOCATIONS = "locations";
    /**
     * Holds a supervisor's employees, one row per staff_emp_id, maintained by AddStaffEmployees.
     */
    private static final String TABLE_STAFF = "staff";
    /**
     * Visit rows stay listed by getVisitedLocations while visit_type is 0, and updateVisitrecord
     * sets it to 1.
     */
    private static final String TABLE_VISIT = "visit_place";
    private static final String TABLE_CLIENT_TYPES  = "client_types";
    private static final String TABLE_CLIENTS  = "clients";
    /**
     * This table has no status flag; DeleteTrackrecord empties it completely.
     */
    private static final String TABLE_TACKING_LOCATIONS  = "tracking";
    /**
     * Created both in onCreate for new installs and in onUpgrade for databases that were at
     * version 1.
     */
    private static final String TABLE_BREAK_TIMES   = "breaklogs";

    // table locations Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_IMAGE_PATH = "image_path";
    private static final String KEY_FULLADDRESS = "full_address";
    /**
     * addAttendance stores its createdAt long here. The separate created_at column gets SQLite's
     * insert timestamp, and that is the column the today checks filter on.
     */
    private static final String KEY_TIME = "time";
    private static final String KEY_EMP_ID = "empid";
    /**
     * The today checks treat a row with type 0 as a time-in and a row with type 1 as a time-out.
     * The column defaults to 0 when no value is put.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_EMP_FENCED = "emp_fenced";
    /**
     * 0 keeps a row in getAllAttendance, getSuperStaff and getStaffAttendance, and
     * deletesinglerecord sets it to 1. The today checks read locations without looking at this
     * flag.
     */
    private static final String KEY_DELETE_STATUS = "delete_status";

    //staff columns names
    private static final String KEY_S_ID = "id";
    /**
     * The external employee key: getID looks it up and AddStaffEmployees updates the matching row
     * instead of adding a second one.
     */
    private static final String KEY_STAFF_EMP_ID = "staff_emp_id";
    private static final String KEY_STAFF_NAME = "name";
    private static final String KEY_STAFF_MOBILE_NUM = "mobile_no";
    private static final String KEY_STAFF_DESIGNATION = "designation";
    private static final String KEY_STAFF_DEPARTMENT = "department";
    /**
     * The staff table reuses the column names latitude, longitude, full_address and emp_fenced
     * from the locations table; a name only has to be unique within its own table.
     */
    private static final String KEY_STAFF_OFFICE_LATT = "latitude";

    private static final String KEY_STAFF_OFFICE_LONGG = "longitude";
    private static final String KEY_STAFF_OFFICE_GEO_LOC = "full_address";
    private static final String KEY_STAFF_OFFICE_EMP_FENCED = "emp_fenced";
    private static final String KEY_STAFF_PROFILE_IMG = "profile_img";
    private static final String KEY_STAFF_CHECK_PICK_lOC = "check_loc";
    /**
     * AddStaffEmployees writes the entity's attendance-details flag both here and into the type
     * column.
     */
    private static final String KEY_STAFF_USER_ATTENDANCE_DETAILS = "attendance_details";
    /**
     * The same name also serves the locations table, which has its own supervisor_id column:
     * addAttendance writes it and getSuperStaff filters on it.
     */
    private static final String KEY_STAFF_SUPERVISOR_ID = "supervisor_id";
    private static final String KEY_STAFF_TYPE = "type";

    //visit columns names
    private static final String KEY_VISIT_ID = "id";
    /**
     * getVisitedLocations compares this with the StoreData user id as a bound parameter.
     */
    private static final String KEY_VISIT_EMP_ID = "visit_emp_id";
    private static final String KEY_VISIT_LATITUDE = "visit_latitude";
    private static final String KEY_VISIT_LONGITUDE = "visit_longitude";
    private static final String KEY_VISIT_IMAGE = "visit_image";
    private static final String KEY_VISIT_ADDRESS = "visit_address";
    private static final String KEY_VISIT_TIME = "visit_time";
    private static final String KEY_VISIT_LOCATION = "visit_location";
    private static final String KEY_VISIT_CLIENT_TYPE = "visit_client_type";
    private static final String KEY_VISIT_CLIENTS = "visit_clients";
    private static final String KEY_VISIT_COMMENTS = "visit_comments";
    /**
     * Defaults to 0. getVisitedLocations returns only rows with 0, and updateVisitrecord sets a
     * row to 1.
     */
    private static final String KEY_VISIT_TYPE = "visit_type";

    // client types
    private static final String KEY_C_ID = "id";
    /**
     * The id supplied with each client type; getCID checks for it and AddClientTypes upserts on
     * it.
     */
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_CLIENT_TYPE = "client_type";
    /**
     * AddClientTypes writes the text "create" into this INTEGER column, and SQLite keeps text that
     * does not look numeric as text.
     */
    private static final String KEY_CLIENT_STATUS = "client_status";

    // clients
    private static final String KEY_CS_ID = "id";
    /**
     * The upsert key for clients, checked by getCSID before AddClients inserts or updates.
     */
    private static final String KEY_CLIENTS_ID = "clients_id";
    private static final String KEY_CLIENTS_NAME = "clients_name";
    private static final String KEY_CLIENTS_TYPE = "clients_type";
    /**
     * Takes the entity's own status, and getClients reads it back. clients_status below is a
     * different column.
     */
    private static final String KEY_CLIENTS_STATUS = "status";
    private static final String KEY_CLIENTS_ORG_ID = "organization_id";
    private static final String KEY_CLIENTS_LATI = "latitude";
    private static final String KEY_CLIENTS_LONGI = "longitude";
    private static final String KEY_CLIENTS_ADDRESS = "address";
    private static final String KEY_CLIENTS_LOC = "location";
    private static final String KEY_CLIENTS_CONTACT = "contact_person";
    /**
     * AddClients always writes the text "create" here; getClients never reads it.
     */
    private static final String KEY_CLIENTS_STA = "clients_status";

    // Tracking of users

    private static final String KEY_TARACK_ID = "id";
    private static final String KEY_TARACK_LATITUDE = "latitude";
    private static final String KEY_TARACK_LONGITUDE = "longitude";
    /**
     * getAllTrackLocation returns rows for every value of this column, without filtering by
     * employee.
     */
    private static final String KEY_TARACK_EMP_ID = "employee_id";
    private static final String KEY_TARACK_TIME = "time";

    //break logs

    private static final String KEY_BREAK_ID = "id";
    private static final String KEY_BREAK_EMP_ID = "employee_id";
    private static final String KEY_BREAK_TIMEIN = "break_in";
    private static final String KEY_BREAK_TIMEOUT = "break_out";
    private static final String KEY_BREAK_TIME = "time";
    private static final String KEY_BREAK_STATUS = "status";
    /**
     * Filled from the entity as given. getAllBreakLogs selects "today" through created_at, not
     * through this column.
     */
    private static final String KEY_BREAK_DATE = "break_date";
    private static final String KEY_BREAK_REASON = "break_reason";
    /**
     * PostAllBreakLogs selects rows where this is 0, and PostedBreakLogs sets it to 1. Because the
     * column is VARCHAR, SQLite compares and stores these as the text '0' and '1', so a new log is
     * picked up only when addBreakLogs stored a value equal to 0.
     */
    private static final String KEY_BREAK_POST = "post_status";
     // Staff attendance table create statement
    String CREATE_STAFF_ATTENDANCE_TABLE = "CREATE TABLE " + TABLE_STAFF + " ( " +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_STAFF_EMP_ID + " VARCHAR, " +
            KEY_STAFF_MOBILE_NUM + " VARCHAR, " +
            KEY_STAFF_DESIGNATION + " VARCHAR, " +
            KEY_STAFF_DEPARTMENT + " VARCHAR, " +
            KEY_STAFF_OFFICE_LATT + " VARCHAR, " +
            KEY_STAFF_OFFICE_LONGG + " VARCHAR, " +
            KEY_STAFF_OFFICE_GEO_LOC + " VARCHAR, " +
            KEY_STAFF_PROFILE_IMG + " VARCHAR, " +
            KEY_STAFF_NAME + " VARCHAR, " +
            KEY_STAFF_OFFICE_EMP_FENCED + " VARCHAR, " +
            KEY_STAFF_USER_ATTENDANCE_DETAILS + " VARCHAR, " +
            KEY_STAFF_CHECK_PICK_lOC + " VARCHAR, " +
            KEY_STAFF_SUPERVISOR_ID + " VARCHAR, " +
            "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL, " +
            KEY_STAFF_TYPE + " INTEGER "+ "DEFAULT 0);";

    // Locations table create statement
    String CREATE_LOCATIONS_TABLE = "CREATE TABLE " + TABLE_LOCATIONS + " ( " +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_LATITUDE + " VARCHAR, " +
            KEY_LONGITUDE + " VARCHAR, " +
            KEY_FULLADDRESS+ " VARCHAR, " +
            KEY_IMAGE_PATH+ " VARCHAR, " +
            KEY_TIME + " VARCHAR, " +
            KEY_EMP_ID + " VARCHAR, " +
            KEY_EMP_FENCED + " VARCHAR, " +
            KEY_DELETE_STATUS + " INTEGER "+ "DEFAULT 0, " +
            "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL, " +
            KEY_TYPE + " INTEGER "+ "DEFAULT 0, " +
            "supervisor_id INTEGER "+ "DEFAULT 0);";

    //visited places create table statement

    String CREATE_VISITED_TABLE = "CREATE TABLE " + TABLE_VISIT + " ( " +
            KEY_VISIT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_VISIT_EMP_ID + " VARCHAR, " +
            KEY_VISIT_LATITUDE + " VARCHAR, " +
            KEY_VISIT_LONGITUDE + " VARCHAR, " +
            KEY_VISIT_ADDRESS+ " VARCHAR, " +
            KEY_VISIT_IMAGE+ " VARCHAR, " +
            KEY_VISIT_TIME + " VARCHAR, " +
            KEY_VISIT_CLIENTS + " VARCHAR, " +
            KEY_VISIT_CLIENT_TYPE + " VARCHAR, " +
            KEY_VISIT_COMMENTS + " VARCHAR, " +
            KEY_VISIT_TYPE + " INTEGER "+ "DEFAULT 0);";


    // clients type create statement

    String CREATE_CLIENT_TYPES_TABLE= "CREATE TABLE " + TABLE_CLIENT_TYPES + " ( " +
            KEY_C_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_CLIENT_ID + " VARCHAR, " +
            KEY_CLIENT_TYPE + " VARCHAR, " +
            KEY_CLIENT_STATUS + " INTEGER "+ "DEFAULT 0);";

    // clients create statement

    String CREATE_CLIENTS_TABLE= "CREATE TABLE " + TABLE_CLIENTS + " ( " +
            KEY_CS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_CLIENTS_ID+ " VARCHAR, " +
            KEY_CLIENTS_NAME + " VARCHAR, " +
            KEY_CLIENTS_TYPE + " VARCHAR, " +
            KEY_CLIENTS_STATUS + " VARCHAR, " +
            KEY_CLIENTS_ORG_ID + " VARCHAR, " +
            KEY_CLIENTS_LATI + " VARCHAR, " +
            KEY_CLIENTS_LONGI + " VARCHAR, " +
            KEY_CLIENTS_ADDRESS + " VARCHAR, " +
            KEY_CLIENTS_LOC + " VARCHAR, " +
            KEY_CLIENTS_CONTACT + " VARCHAR, " +
            KEY_CLIENTS_STA + " INTEGER "+ "DEFAULT 0);";

    // Tacking locations create statement

    String CREATE_TACKING_TABLE= "CREATE TABLE " + TABLE_TACKING_LOCATIONS + " ( " +
            KEY_TARACK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_TARACK_LATITUDE+ " VARCHAR, " +
            KEY_TARACK_LONGITUDE + " VARCHAR, " +
            KEY_TARACK_EMP_ID + " VARCHAR, " +
            KEY_TARACK_TIME + " VARCHAR, " +
            "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL);";

    // Breaks times create statement
    String CREATE_BREAK_TABLE= "CREATE TABLE " + TABLE_BREAK_TIMES + " ( " +
            KEY_BREAK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_BREAK_EMP_ID+ " VARCHAR, " +
            KEY_BREAK_TIMEIN + " VARCHAR, " +
            KEY_BREAK_TIMEOUT + " VARCHAR, " +
            KEY_BREAK_TIME + " VARCHAR, " +
            KEY_BREAK_STATUS + " VARCHAR, " +
            KEY_BREAK_DATE + " VARCHAR, " +
            KEY_BREAK_REASON + " VARCHAR, " +
            KEY_BREAK_POST + " VARCHAR, " +
            "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL);";
 
    public DBHelper(Context context)
    {
        // Passing the name and version only configures the helper. The file is opened on the first
        // get...Database call, which then runs onCreate or onUpgrade as needed.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // None of these statements declares a foreign key, so their order does not matter. A new
        // table must also be created in onUpgrade, or existing installs will not get it.
        db.execSQL(CREATE_LOCATIONS_TABLE);
        db.execSQL(CREATE_STAFF_ATTENDANCE_TABLE);
        db.execSQL(CREATE_VISITED_TABLE);
        db.execSQL(CREATE_CLIENT_TYPES_TABLE);
        db.execSQL(CREATE_CLIENTS_TABLE);
        db.execSQL(CREATE_TACKING_TABLE);
        db.execSQL(CREATE_BREAK_TABLE);
    }

      //Upgrading Database
      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          // version 1 had no break logs table
          if (oldVersion == 1)
          {
              // Going from version 1 to 2 only adds breaklogs and leaves the other tables as they
              // are. An oldVersion other than 1 runs nothing.
              db.execSQL(CREATE_BREAK_TABLE);
          }
                }

    /**
     * All CRUD Operations
     */



 
    // Adding new location

    public void addAttendance(LocationEntity location, long createdAt, String strEmpId, int deleteStatus,String strEmp_fenced,String super_id)
    {
        // Appends one attendance row. Along with the entity's coordinates, address, photo path and
        // type, it stores the caller's employee id, fence value, delete status and supervisor id,
        // so the row can later be found both by employee and by supervisor.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        
        values.put(KEY_LATITUDE, location.getLatitude());
        values.put(KEY_LONGITUDE, location.getLongitude());
        values.put(KEY_FULLADDRESS, location.getFulladdress());
        values.put(KEY_IMAGE_PATH, location.getImagepath());
        // The long goes into a VARCHAR column, so SQLite's text affinity stores it as its decimal
        // digits.
        values.put(KEY_TIME, createdAt);
        values.put(KEY_EMP_ID, strEmpId);
        values.put(KEY_EMP_FENCED, strEmp_fenced);
        values.put(KEY_DELETE_STATUS, deleteStatus);
        // Uses the staff key constant, but its column name also exists in locations, so the value
        // lands in locations.supervisor_id, which getSuperStaff matches.
        values.put(KEY_STAFF_SUPERVISOR_ID, super_id);
        values.put(KEY_TYPE, location.getType());
        // Inserting Row
        db.insert(TABLE_LOCATIONS, null, values);
        db.close(); // Closing database connection
    }

    public void visited_locations(VisitedEntity visitedea) {
        // Inserts one visit, with the employee id, client and client type ids, comments and time
        // all taken from the entity. Its type decides whether getVisitedLocations lists it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_VISIT_EMP_ID, visitedea.getEmp_id());
        values.put(KEY_VISIT_LATITUDE, visitedea.getLatitude());
        values.put(KEY_VISIT_LONGITUDE, visitedea.getLongitude());
        values.put(KEY_VISIT_ADDRESS, visitedea.getFulladdress());
        values.put(KEY_VISIT_IMAGE, visitedea.getImagepath());
        values.put(KEY_VISIT_CLIENT_TYPE, visitedea.getClient_type_id());
        values.put(KEY_VISIT_CLIENTS, visitedea.getClients_id());
        values.put(KEY_VISIT_COMMENTS, visitedea.getComments());
        values.put(KEY_VISIT_TIME, visitedea.getTime());
        values.put(KEY_VISIT_TYPE, visitedea.getType());

        // Inserting Row
        db.insert(TABLE_VISIT, null, values);
        db.close(); // Closing database connection
    }
 
    // Getting All locations
    public List<LocationEntity> getAllAttendance(Context context) // get All Locations for not deleted items for particular employee
    {
        // The Context is used only to build StoreData, whose user id is the employee filter.
        StoreData store = new StoreData(context);
        List<LocationEntity> contactList = new ArrayList<LocationEntity>();
        // The employee id is bound through ?, so no quoting is needed. Rows with delete_status 1
        // are excluded.
        String selectQuery = "SELECT * FROM "+TABLE_LOCATIONS+" WHERE "+KEY_EMP_ID +"= ?"+" AND " + KEY_DELETE_STATUS+"  = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(store.getUserid())});
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                LocationEntity location = new LocationEntity();
                // Locations columns by position: 0 id, 1 latitude, 2 longitude, 3 full_address, 4
                // image_path, 5 time, 6 empid, 7 emp_fenced, 8 delete_status, 9 created_at, 10
                // type, 11 supervisor_id. Adding a column anywhere but at the end would shift
                // these indexes in every reader of this table.
                location.set_id(Integer.parseInt(cursor.getString(0)));
                // Latitude and longitude are stored as text and parsed here. Double.parseDouble
                // throws on null or non-numeric text, which ends the whole read.
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                // Index 9 is created_at, the SQLite insert timestamp, not the time value from
                // index 5.
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                contactList.add(location);
            }
            while (cursor.moveToNext());
        }
 
        // return contact list
        cursor.close();
        // An employee with no visible rows gets an empty list.
        return contactList;
    }

    // Getting visited locations
    public List<VisitedEntity> getVisitedLocations(Context context) {
        List<VisitedEntity> contactList = new ArrayList<VisitedEntity>();
        // Uses the same StoreData user id as getAllAttendance, but on the visit table, and keeps
        // only rows whose visit_type is still 0.
        StoreData storeData = new StoreData(context);

        String selectQuery = "SELECT * FROM "+TABLE_VISIT+" WHERE "+KEY_VISIT_EMP_ID+"= ?"+" AND " + KEY_VISIT_TYPE+" = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(storeData.getUserid())});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                VisitedEntity location = new VisitedEntity();
                location.set_id(cursor.getInt(0));
                location.setEmp_id(cursor.getString(1));
                // Reads the VARCHAR coordinates with the cursor's getDouble instead of parsing
                // strings as the attendance readers do.
                location.setLatitude(cursor.getDouble(2));
                location.setLongitude(cursor.getDouble(3));
                location.setFulladdress(cursor.getString(4));
                location.setImagepath(cursor.getString(5));
                location.setTime(cursor.getString(6));
                // Index 7 is visit_clients and 8 is visit_client_type, following the CREATE order;
                // the order of the put calls in visited_locations does not affect positions.
                location.setClients_id(cursor.getString(7));
                location.setClient_type_id(cursor.getString(8));
                location.setComments(cursor.getString(9));
                location.setType(cursor.getInt(10));
                contactList.add(location);
            } while (cursor.moveToNext());
        }

        // return contact list
        cursor.close();
        return contactList;
    }

    // Getting All locations
    public List<LocationEntity> getSuperStaff(Context context) // get All Locations for not deleted items of the supervisor's staff
    {
        // Maps rows exactly as getAllAttendance does, but selects those whose supervisor_id equals
        // the current user id, that is, the attendance that addAttendance tagged with this
        // supervisor.
        StoreData store = new StoreData(context);
        List<LocationEntity> contactList = new ArrayList<LocationEntity>();
        String selectQuery = "SELECT * FROM "+TABLE_LOCATIONS+" WHERE "+KEY_STAFF_SUPERVISOR_ID +"= ?"+" AND "+ KEY_DELETE_STATUS+"  = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(store.getUserid())});
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                contactList.add(location);
            }
            while (cursor.moveToNext());
        }
 
        // return contact list
        cursor.close();
        return contactList;
    }

    // Whether the current employee has both timed in and timed out today

    public boolean isTimeIn(Context context)
    {

        List<LocationEntity> contactList = new ArrayList<LocationEntity>();

        // Scans all of today's rows for every employee and does the employee and type matching in
        // Java.
        SQLiteDatabase db = this.getWritableDatabase();


        // created_at defaults to CURRENT_TIMESTAMP, UTC text of the form YYYY-MM-DD HH:MM:SS, and
        // DATE('now') gives the UTC date as YYYY-MM-DD. BETWEEN compares them as text, so "today"
        // runs from UTC midnight to the next UTC midnight.
        String query = " SELECT * FROM locations WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC";

        Cursor cursor = db.rawQuery(query, null);

        StoreData store = new StoreData(context);

        boolean bTimeIn = false;
        boolean bTimeOut = false;

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                contactList.add(location);

                // Matches the row's empid against the StoreData user id without regard to letter
                // case, and the user id is fetched again for each row.
                if(cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(store.getUserid()))
                {
                   bTimeIn = true;
                }

                if(cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(store.getUserid()))
                {
                    bTimeOut = true;
                }


            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // Needs both flags. For example, if today's rows for the user hold one type 0 row, bTimeIn
        // is true and bTimeOut false, so the result is false; one more type 1 row makes it true.
        // Soft-deleted rows count too.
        if(!bTimeIn || !bTimeOut)
        {
          return false;
        }

        return true;
    }

    public boolean LogAttendance(Context context) // whether the current employee has timed in today
    {

        List<LocationEntity> contactList = new ArrayList<LocationEntity>();

        // Runs the same scan as isTimeIn, but only bTimeIn decides the result.
        SQLiteDatabase db = this.getWritableDatabase();


        String query = " SELECT * FROM locations WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC";

        Cursor cursor = db.rawQuery(query, null);

        StoreData store = new StoreData(context);

        boolean bTimeIn = false;
        boolean bTimeOut = false;

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                contactList.add(location);

                if(cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(store.getUserid()))
                {
                    bTimeIn = true;
                }

                if(cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(store.getUserid()))
                {
                    bTimeOut = true;
                }


            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // A single type 0 row for the current user since UTC midnight returns true, whatever type
        // 1 rows exist.
        if(!bTimeIn)
        {
            return false;
        }

        return true;
    }

    // Getting Today's logged time for particular emp

    public boolean isStaffEmpTodaysLogged(Context context,String strEmpId) // true if the employee has both timed in and out today
    {

        List<LocationEntity> contactList = new ArrayList<LocationEntity>();

        // Works like isTimeIn, but matches the given strEmpId instead of the StoreData user id, so
        // a supervisor can check any employee.
        SQLiteDatabase db = this.getWritableDatabase();


        String query = " SELECT * FROM locations WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC";

        Cursor cursor = db.rawQuery(query, null);

        StoreData store = new StoreData(context);

        boolean bTimeIn = false;
        boolean bTimeOut = false;

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                contactList.add(location);

                if(cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(strEmpId))
                {
                    bTimeIn = true;
                }

                if(cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(strEmpId))
                {
                    bTimeOut = true;
                }


            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // For example, an employee with a type 1 row but no type 0 row today gets false, because
        // both flags are required.
        if(!bTimeIn || !bTimeOut)
        {
            return false;
        }

        return true;
    }

    public boolean isStaffTodaysTimeIn(Context context,String strEmpId) // true if the employee has not timed in today
    {

        List<LocationEntity> contactList = new ArrayList<LocationEntity>();

        // Runs the same scan for strEmpId, but its result is the opposite of LogAttendance's. With
        // no rows for the employee today, bTimeIn stays false and the method returns true; a
        // single type 0 row makes it return false.
        SQLiteDatabase db = this.getWritableDatabase();


        String query = " SELECT * FROM locations WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC";

        Cursor cursor = db.rawQuery(query, null);

        StoreData store = new StoreData(context);

        boolean bTimeIn = false;
        boolean bTimeOut = false;

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                contactList.add(location);

                if(cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(strEmpId))
                {
                    bTimeIn = true;
                }

                if(cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(strEmpId))
                {
                    bTimeOut = true;
                }


            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        if(!bTimeIn)
        {
            return true;
        }

        return false;
    }

    //get all client types list

    public List<ClientTypesEntity> getClientTypes(Context context)
    {
        // Returns every client type without a status filter. The StoreData instance plays no part
        // in the query.
        StoreData store = new StoreData(context);
        List<ClientTypesEntity> clientTypeList = new ArrayList<ClientTypesEntity>();
        // Select All Query
        String selectQuery = "SELECT * FROM "+TABLE_CLIENT_TYPES;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do {
                ClientTypesEntity clientType = new ClientTypesEntity();
                // setId gets column 1, the supplied client_id, not the local autoincrement id at
                // column 0, so callers see the same ids that AddClientTypes was given.
                clientType.setId(cursor.getString(1));
                clientType.setClient_type(cursor.getString(2));
                clientTypeList.add(clientType);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return clientTypeList;
    }

    //get all clients list

    public List<ClientsEntity> getClients(Context context)
    {

        // Returns every client row unfiltered and in the order SQLite yields them, since there is
        // no ORDER BY.
        StoreData store = new StoreData(context);
        List<ClientsEntity> clientList = new ArrayList<ClientsEntity>();
        // Select All Query
        String selectQuery = "SELECT * FROM "+TABLE_CLIENTS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do {
                ClientsEntity client = new ClientsEntity();
                // Columns 1 to 10 follow the CREATE order from clients_id to contact_person.
                // Column 11, clients_status, is not mapped.
                client.setId(cursor.getString(1));
                client.setClient_name(cursor.getString(2));
                client.setClient_type(cursor.getString(3));
                client.setStatus(cursor.getString(4));
                client.setOrganization_id(cursor.getString(5));
                client.setLatitude(cursor.getString(6));
                client.setLongitude(cursor.getString(7));
                client.setAddress(cursor.getString(8));
                client.setLocation(cursor.getString(9));
                client.setContact_person(cursor.getString(10));

                clientList.add(client);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return clientList;
    }
 
    
    public void deletesinglerecord(int id)
    {
    	// The id is the local autoincrement id at column 0, not an employee id. The row stays in
    	// the table with delete_status 1, and an id with no row changes nothing.
    	String delQuery = "UPDATE "+TABLE_LOCATIONS+" SET "+KEY_DELETE_STATUS+ " = 1 WHERE "+KEY_ID+"= "+ id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(delQuery);
        db.close();
    }

    public void updateVisitrecord(int id)
    {
        // Setting visit_type to 1 drops the row from getVisitedLocations without deleting it.
        String delQuery = "UPDATE "+TABLE_VISIT+" SET "+KEY_VISIT_TYPE + " = 1 WHERE "+KEY_VISIT_ID+"= "+ id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(delQuery);
        db.close();
    }

    ////Add client types
    public void AddClientTypes(ClientTypesEntity clientType)
    {
        // Upserts one client type on client_id. getCID opens the database again, but the helper
        // returns the same cached connection, so db stays usable for the insert or update and is
        // closed once at the end.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_CLIENT_ID, clientType.getId());
        values.put(KEY_CLIENT_TYPE, clientType.getClient_type());
        values.put(KEY_CLIENT_STATUS, "create");

        // insert if no record with this id exists, otherwise update it
        if(getCID(clientType.getId())==-1){
            db.insert(TABLE_CLIENT_TYPES, null, values);
        }else{
            db.update(TABLE_CLIENT_TYPES, values, KEY_CLIENT_ID+"=?", new String[]{clientType.getId()});
        }
        db.close(); // Closing database connection
    }

    public void AddClients(ClientsEntity client)
    {
        // Same upsert pattern as AddClientTypes, keyed on clients_id through getCSID, with the
        // status column taken from the entity and clients_status fixed to "create".
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_CLIENTS_ID, client.getId());
        values.put(KEY_CLIENTS_NAME, client.getClient_name());
        values.put(KEY_CLIENTS_TYPE, client.getClient_type());
        values.put(KEY_CLIENTS_STATUS, client.getStatus());
        values.put(KEY_CLIENTS_ORG_ID, client.getOrganization_id());
        values.put(KEY_CLIENTS_LATI, client.getLatitude());
        values.put(KEY_CLIENTS_LONGI, client.getLongitude());
        values.put(KEY_CLIENTS_ADDRESS, client.getAddress());
        values.put(KEY_CLIENTS_LOC, client.getLocation());
        values.put(KEY_CLIENTS_CONTACT, client.getContact_person());
        values.put(KEY_CLIENTS_STA, "create");

        // insert if no record with this id exists, otherwise update it
        if(getCSID(client.getId())==-1){
            db.insert(TABLE_CLIENTS, null, values);
        }else{
            // The update rewrites every column in values, so a field that is null on the entity
            // overwrites the stored value with NULL.
            db.update(TABLE_CLIENTS, values, KEY_CLIENTS_ID+"=?", new String[]{client.getId()});
        }
        db.close(); // Closing database connection
    }

    private int getCID(String _id) {

        // Callers only compare the result with -1, so it serves as an existence check. On a match
        // it returns the stored id read through getInt. The database is not closed here because
        // the caller is still using the same connection.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_CLIENT_TYPES, new String[]{KEY_CLIENT_ID}, KEY_CLIENT_ID + " =?", new String[]{_id}, null, null, null, null);

        if (cursor.moveToFirst()) {
            int num = cursor.getInt(cursor.getColumnIndex(KEY_CLIENT_ID));
            cursor.close();
            return num;

        }
        cursor.close();
        return -1;
    }

    private int getCSID(String _id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Does the same existence check as getCID, but on clients_id in the clients table.
        Cursor cursor = db.query(TABLE_CLIENTS, new String[]{KEY_CLIENTS_ID}, KEY_CLIENTS_ID + " =?", new String[]{_id}, null, null, null, null);

        if (cursor.moveToFirst()) {
            int num = cursor.getInt(cursor.getColumnIndex(KEY_CLIENTS_ID));
            cursor.close();
            return num;

        }
        cursor.close();
        return -1;
    }

    ////Add Staff employees
    public void AddStaffEmployees(StaffAttendanceEntity location,String super_id)
    {
        // Upserts one staff member on staff_emp_id. The super_id argument is written on both
        // insert and update, so saving an existing employee under another supervisor moves them to
        // that supervisor's list.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_STAFF_EMP_ID, location.getId());
        values.put(KEY_STAFF_MOBILE_NUM, location.getMobile_no());
        values.put(KEY_STAFF_DESIGNATION, location.getDesignation());
        values.put(KEY_STAFF_DEPARTMENT, location.getDepartment());
        values.put(KEY_STAFF_OFFICE_LATT, location.getLatitude());
        values.put(KEY_STAFF_OFFICE_LONGG, location.getLongitude());
        values.put(KEY_STAFF_OFFICE_GEO_LOC, location.getFulladdress());
        values.put(KEY_STAFF_PROFILE_IMG, location.getImagepath());
        values.put(KEY_STAFF_NAME, location.getName());
        values.put(KEY_STAFF_OFFICE_EMP_FENCED, location.getEmp_fenced());
        values.put(KEY_STAFF_USER_ATTENDANCE_DETAILS, location.getUser_att_details_flag());
        values.put(KEY_STAFF_CHECK_PICK_lOC, location.getPicked_location());
        values.put(KEY_STAFF_SUPERVISOR_ID, super_id);
        // The type column receives the same attendance-details flag as attendance_details above,
        // and getStaffEmployees reads it back as an int from index 15.
        values.put(KEY_STAFF_TYPE, location.getUser_att_details_flag());

      // insert if no record with this id exists, otherwise update it
        if(getID(location.getId())==-1){
            db.insert(TABLE_STAFF, null, values);
        }else{
            db.update(TABLE_STAFF, values, KEY_STAFF_EMP_ID+"=?", new String[]{location.getId()});
        }

        db.close(); // Closing database connection
    }

    private int getID(String _id) {

        // Same existence check as getCID, run on staff_emp_id, and it leaves the caller's shared
        // connection open.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_STAFF, new String[]{KEY_STAFF_EMP_ID}, KEY_STAFF_EMP_ID + " =?", new String[]{_id}, null, null, null, null);

        if (cursor.moveToFirst()) {
            int num = cursor.getInt(cursor.getColumnIndex(KEY_STAFF_EMP_ID));
            cursor.close();
            return num;

        }
        cursor.close();
        return -1;
    }

    // Getting All Staff Emp Attendance
    public List<StaffAttendanceEntity> getStaffEmployees(String super_id) // get all staff employees of a supervisor
    {

        // Lists the staff rows stored under the given supervisor id; Java's String.valueOf(null)
        // would bind the text "null".
        List<StaffAttendanceEntity> contactList = new ArrayList<StaffAttendanceEntity>();
        String selectQuery = "SELECT * FROM "+TABLE_STAFF+" WHERE "+KEY_STAFF_SUPERVISOR_ID +"= ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(super_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                StaffAttendanceEntity location = new StaffAttendanceEntity();
                // Staff columns by position: 0 id, 1 staff_emp_id, 2 mobile_no, 3 designation, 4
                // department, 5 latitude, 6 longitude, 7 full_address, 8 profile_img, 9 name, 10
                // emp_fenced, 11 attendance_details, 12 check_loc, 13 supervisor_id, 14
                // created_at, 15 type.
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setEmp_id(cursor.getString(1));
                location.setMobile_no(cursor.getString(2));
                location.setDesignation(cursor.getString(3));
                location.setDepartment(cursor.getString(4));
                location.setLatitude(cursor.getDouble(5));
                location.setLongitude(cursor.getDouble(6));
                location.setFulladdress(cursor.getString(7));
                location.setImagepath(cursor.getString(8));
                location.setName(cursor.getString(9));
                location.setEmp_fenced(cursor.getString(10));
                location.setUser_att_details_flag(cursor.getString(11));
                location.setPicked_location(cursor.getString(12));
                location.setSuper_id(cursor.getString(13));
                location.setCurent_time(cursor.getString(14));
                location.setType(cursor.getInt(15));
                contactList.add(location);
            }
            while (cursor.moveToNext());
        }

        // return contact list
        cursor.close();
        return contactList;
    }

    // Getting Staff attendance
    public List<StaffAttendanceEntity> getStaffAttendance(Context context,String strEmp_id) // get staff attendance for particular employee
    {

        // Reads the locations table, not the staff table, for any employee id, and wraps each
        // visible attendance row in a StaffAttendanceEntity.
        List<StaffAttendanceEntity> contactList = new ArrayList<StaffAttendanceEntity>();
        String selectQuery = "SELECT * FROM "+TABLE_LOCATIONS+" WHERE "+KEY_EMP_ID+" = ?"+" AND "+ KEY_DELETE_STATUS+"  = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(strEmp_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                StaffAttendanceEntity location = new StaffAttendanceEntity();
                // Uses the same positions as getAllAttendance, except that supervisor_id at index
                // 11 is not mapped.
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                contactList.add(location);
            }
            while (cursor.moveToNext());
        }

        // return contact list
        cursor.close();
        return contactList;
    }


    // Tacking users
    // Adding new track geo locations

    public void addTrackLocation(TrackEntity track,String cureentTIme)
    {
        // Stores one location fix. The time is the caller's string, while created_at is filled by
        // SQLite at insert.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TARACK_LATITUDE, track.getLatitude());
        values.put(KEY_TARACK_LONGITUDE, track.getLongitude());
        values.put(KEY_TARACK_EMP_ID, track.getEmp_id());
        values.put(KEY_TARACK_TIME, cureentTIme);
        // Inserting Row
        db.insert(TABLE_TACKING_LOCATIONS, null, values);
        db.close(); // Closing database connection
    }

    // Getting All track locations
    public List<TrackEntity> getAllTrackLocation()
    {

        List<TrackEntity> trackList = new ArrayList<TrackEntity>();

        // Returns every tracking row of every employee, in the order SQLite yields them, since
        // there is no ORDER BY.
        String selectQuery = "SELECT  * FROM " + TABLE_TACKING_LOCATIONS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                TrackEntity tracking = new TrackEntity();
                // Tracking columns by position: 0 id, 1 latitude, 2 longitude, 3 employee_id, 4
                // time; created_at at index 5 is not read.
                tracking.set_id(Integer.parseInt(cursor.getString(0)));
                tracking.setLatitude(cursor.getDouble(1));
                tracking.setLongitude(cursor.getDouble(2));
                tracking.setEmp_id(cursor.getString(3));
                tracking.setTime(cursor.getString(4));

                trackList.add(tracking);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        return trackList;
    }


    public void DeleteTrackrecord( )
    {
        // Removes all tracking rows, whatever the employee and whether or not getAllTrackLocation
        // has returned them.
        String delQuery = "DELETE FROM "+TABLE_TACKING_LOCATIONS;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(delQuery);
        db.close();
    }


    // Adding new break logs

    public void addBreakLogs(BreaksEntity breaktimes)
    {
        // Inserts one break log with every field from the entity, including its post status, which
        // decides whether PostAllBreakLogs will later pick it up.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_BREAK_EMP_ID, breaktimes.getEmp_id());
        values.put(KEY_BREAK_TIMEIN, breaktimes.getBreak_timein());
        values.put(KEY_BREAK_TIMEOUT, breaktimes.getBreak_timeout());
        values.put(KEY_BREAK_TIME, breaktimes.getBreak_ttltime());
        values.put(KEY_BREAK_STATUS, breaktimes.getBreak_status());
        values.put(KEY_BREAK_DATE, breaktimes.getBreak_date());
        values.put(KEY_BREAK_REASON, breaktimes.getBreak_reason());
        values.put(KEY_BREAK_POST, breaktimes.getBreak_post());

        // Inserting Row
        db.insert(TABLE_BREAK_TIMES, null, values);
        db.close(); // Closing database connection
    }

    public void UpdatBeakLog(int id,String breakoutTime,String staus,String totalTime)
    {
        // The new values are bound through ?, and the int id is concatenated. The Object array
        // must follow the ? order: break_out, then time, then status, which is why totalTime comes
        // before staus.
        String delQuery = "UPDATE "+TABLE_BREAK_TIMES+" SET "+KEY_BREAK_TIMEOUT+" = ?,"+KEY_BREAK_TIME+" = ?,"+KEY_BREAK_STATUS+" = ? WHERE "+KEY_BREAK_ID+"= "+ id;
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null argument into the text "null", which is then stored.
        db.execSQL(delQuery, new Object[]{String.valueOf(breakoutTime), String.valueOf(totalTime), String.valueOf(staus)});
        db.close();
    }

    // Getting All Today's Breaks
    public List<BreaksEntity> getAllBreakLogs(Context context) // get today's break logs for the current employee
    {
        // Returns the current user's break logs whose created_at falls in the current UTC day,
        // newest first.
        StoreData store = new StoreData(context);
        List<BreaksEntity> breakList = new ArrayList<BreaksEntity>();

        String selectQuery = "SELECT * FROM "+TABLE_BREAK_TIMES+" WHERE "+KEY_BREAK_EMP_ID +" = ?" +" AND created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(store.getUserid())});

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                BreaksEntity breakLog = new BreaksEntity();
                // Break columns by position: 0 id, 1 employee_id, 2 break_in, 3 break_out, 4 time,
                // 5 status, 6 break_date, 7 break_reason, 8 post_status; created_at at index 9 is
                // not read.
                breakLog.set_id(cursor.getInt(0));
                breakLog.setEmp_id(cursor.getString(1));
                breakLog.setBreak_timein(cursor.getString(2));
                breakLog.setBreak_timeout(cursor.getString(3));
                breakLog.setBreak_ttltime(cursor.getString(4));
                breakLog.setBreak_status(cursor.getString(5));
                breakLog.setBreak_date(cursor.getString(6));
                breakLog.setBreak_reason(cursor.getString(7));
                breakLog.setBreak_post(cursor.getString(8));
                breakList.add(breakLog);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        return breakList;
    }

    public List<BreaksEntity> PostAllBreakLogs(Context context) // get not yet posted break logs for the current employee
    {
        // Unlike getAllBreakLogs, this has no date limit and returns every unposted log of the
        // current user, whatever day it was made.
        StoreData store = new StoreData(context);
        List<BreaksEntity> breakList = new ArrayList<BreaksEntity>();
        String selectQuery = "SELECT * FROM "+TABLE_BREAK_TIMES+" WHERE "+KEY_BREAK_EMP_ID +"= ?"+" AND " + KEY_BREAK_POST+"  = 0";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(store.getUserid())});

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                BreaksEntity breakLog = new BreaksEntity();
                breakLog.set_id(cursor.getInt(0));
                breakLog.setEmp_id(cursor.getString(1));
                breakLog.setBreak_timein(cursor.getString(2));
                breakLog.setBreak_timeout(cursor.getString(3));
                breakLog.setBreak_ttltime(cursor.getString(4));
                breakLog.setBreak_status(cursor.getString(5));
                breakLog.setBreak_date(cursor.getString(6));
                breakLog.setBreak_reason(cursor.getString(7));
                breakLog.setBreak_post(cursor.getString(8));
                breakList.add(breakLog);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        return breakList;
    }

    public void PostedBreakLogs(int  breaklog_id)
    {
        // Marks one log as posted, by local id, so later PostAllBreakLogs calls skip it. An id
        // with no row changes nothing.
        String delQuery = "UPDATE "+TABLE_BREAK_TIMES+" SET "+KEY_BREAK_POST+ " = 1 WHERE "+KEY_BREAK_ID+"= "+ breaklog_id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(delQuery);
        db.close();
    }



}
