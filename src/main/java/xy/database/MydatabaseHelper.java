/*
 * Creates and upgrades the local SQLite database holding accounts, vehicles and rental listings. A
 * single shared helper is handed out by getInstance and released by destoryInstance. onCreate
 * builds the full current schema on a fresh install, while onUpgrade replays one step per version
 * so an older database ends with the same tables and columns.
 */
package xy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 
 * Sqlite类
 */
public class MydatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Lets callers open a database with another name, factory or version; helpers made this way
	 * are separate from the shared instance.
	 */
	public MydatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	private static final String DB_NAME = "ST_DB.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; each new
	 * step must be added to the switch there and the same change folded into onCreate.
	 */
	private static final int DB_VERSION = 4;
	private static MydatabaseHelper mInstance = null;

	/**
	 * Synchronized so two threads cannot both see null and build two helpers; the context from the
	 * first call is the one kept and later contexts are ignored.
	 */
	public synchronized static MydatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MydatabaseHelper(context);
		}
		return mInstance;
	}
	
	/**
	 * After this the next getInstance call builds a fresh helper.
	 */
	public synchronized static void destoryInstance() {
		if (mInstance != null) {
			mInstance.close();
			mInstance = null;
		}
	}
	
	public MydatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);  
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS stops the statement from failing when the table is already present.
		db.execSQL("CREATE TABLE IF NOT EXISTS Accounts"
				+ "(AccountID integer PRIMARY KEY,"
				+ "Account varchar(20)," 
				+ "Password varchar(20)," 
				+ "UserName varchar(20),"
				+ "RoleName varchar(20),"
				+ "UserCertificate vachar(30),"
				+ "LoginTime text"
				+ ")");
		
		Log.i("oncreate", "Account");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS Vehicles"
				+ "(VehicleID integer PRIMARY KEY,"
				+ "VehicleNum text," 
				+ "RelationId text," 
				+ "DataSourceNum text,"
				+ "VclModelName text,"
				+ "HourMeter text,"
				+ "CoolingWater text," 
				+ "FuelQuantity text," 
				+ "Lon REAL,"   
				+ "Lat REAL,"
				+ "PositionDesc text,"
				+ "ArriveTime text,"
				+ "BasicDayWorkTime text,"
				+ "EngineWorkTime text,"
				+ "EngineRev text,"
				+ "KeyOnOff text,"
				+ "SMaintain text,"
				+ "HourRevise text,"
				+ "UserId text"
				+ ")");
		
		//租赁信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS RentInfo"
				+ "(RentInfoID integer PRIMARY KEY,"              //主键
				+ "Id text,"                                      //Id
				+ "VehicleNum text,"                              //车辆号
				+ "CreateOn text,"                                //创建时间
				+ "UserID text,"                                  //用户Id
				+ "Title text,"                                   //标题
				+ "VclType text,"                                 //设备类型
				+ "VclModel text,"                                //设备型号
				+ "Price text,"                                   //租赁价格
				+ "ServiceArea text,"                             //服务区域
				+ "ServiceInfo text,"                             //租赁描述
				+ "ContactName text,"                             //联系人
				+ "PhoneNum text,"                                //联系电话
				+ "Address text"                                  //所在地址
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps run in turn from oldVersion up to newVersion minus one, so a version 1 database
		// opened at version 4 runs cases 1, 2 and 3, adding SMaintain, HourRevise, UserId and then
		// RentInfo.
		for (int i = oldVersion; i < newVersion; ++i) {
			switch (i) {
			case 1:
				db.execSQL("ALTER TABLE Vehicles ADD COLUMN SMaintain text");
				db.execSQL("ALTER TABLE Vehicles ADD COLUMN HourRevise text");
				break;
			case 2:
				db.execSQL("ALTER TABLE Vehicles ADD COLUMN UserId text");
				break;
			case 3:
				// This RentInfo definition must stay identical to the one in onCreate so upgraded
				// and fresh databases match.
				db.execSQL("CREATE TABLE IF NOT EXISTS RentInfo"
						+ "(RentInfoID integer PRIMARY KEY,"              //主键
						+ "Id text,"                                      //Id
						+ "VehicleNum text,"                              //车辆号
						+ "CreateOn text,"                                //创建时间
						+ "UserID text,"                                  //用户Id
						+ "Title text,"                                   //标题
						+ "VclType text,"                                 //设备类型
						+ "VclModel text,"                                //设备型号
						+ "Price text,"                                   //租赁价格
						+ "ServiceArea text,"                             //服务区域
						+ "ServiceInfo text,"                             //租赁描述
						+ "ContactName text,"                             //联系人
						+ "PhoneNum text,"                                //联系电话
						+ "Address text"                                  //所在地址
						+ ")");
				break;
			default:
				break;
			}
		}
	}
}
