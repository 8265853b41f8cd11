/*
 * Builds a lock description from a Bluetooth LE scan. A factory creates an empty Device, fills in
 * the RSSI and, when given a ScanResult, two manufacturer-data blocks, then passes it to
 * parseDevice. parseDevice reads fixed offsets of the raw scan record and then sorts the device by
 * the prefix of its advertised name. For six-character names starting with IS, it overrides those
 * results by decoding a 15-byte manufacturer block bit by bit, plus a response block that carries
 * an ID, random bytes and a floor bitmap. The parsed state lives in public fields that the getters
 * read back, and only part of it survives parcelling through writeToParcel and CREATOR.
 */
package com.brarolia.library.module;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.brarolia.library.http.util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Device implements Parcelable {
	/**
	 * Brand codes. getBrand returns the same strings as literals, so "0", "1" and "2" match
	 * BRAND_DEFAULT, BRAND_OTHER and BRAND_SUN. parseDevice starts from "-1" before getBrand runs.
	 */
	public static final String BRAND_DEFAULT = "0";
	public static final String BRAND_OTHER = "1";
	public static final String BRAND_SUN = "2";
	public static final String BRAND_UNKNOWN = "-1";
	public static final String BROADCAST_NO_PASSWORD = "1";
	/**
	 * Lock type codes stored in mLockVersion. The low nibble 0 to 9 of the standard advertisement
	 * maps onto them one to one, and LOCK_VERSION_BARRIER is reachable only that way.
	 */
	public static final String LOCK_VERSION_DOOR = "0";
	public static final String LOCK_VERSION_ENTRANCE = "1";
	public static final String LOCK_VERSION_GATEWAY = "9";
	public static final String LOCK_VERSION_PARK_LOCK = "2";
	public static final String NO_BROADCAST_NO_PASSWORD = "0";
	public static final String UNKNOWN_LOCK_VERSION_VERSION = "UNKNOWN_LOCK_VERSION_VERSION";
	public static final String UNKNOWN_PROTOCOL_VERSION = "UNKNOWN_PROTOCOL_VERSION";
	public static final String LOCK_VERSION_BARRIER = "3";
	public static final String LOCK_VERSION_HELMINTH = "6";
	public static final String LOCK_VERSION_CARDREADER = "5";
	public static final String LOCK_VERSION_LIFE_CONTROLLER = "4";
	public static final String LOCK_VERSION_MODULE = "7";
	public static final String LOCK_VERSION_REMOTE_CONTROLLER = "8";
	/**
	 * Tri-state values for the int flags such as mIsHaveAdmin, plus LOCK and UNLOCK for
	 * mParkLockState.
	 */
	public static final int LOCK =3;
	public static final int NO = 0;
	public static final int UNKNOWN = -1;
	public static final int UNLOCK = 2;
	public static final int YES = 1;

	/**
	 * Bit masks tested against bytes 1, 2 and 3 of the standard manufacturer block. The value 8
	 * serves two masks: ADV_STATE_GEN_ADV_BIT is applied to the state byte, and
	 * ADV_STATE_TO_BUSINESS_BIT to the error byte.
	 */
	public static byte ADV_STATE_EXIST_FACTORY_BIT = 1;      //位于第2个字节第1位
	public static byte ADV_STATE_EXIST_ADMIN_BIT = 2;      //位于第2个字节第2位
	public static byte ADV_STATE_ADD_ADMIN_BIT = 4;      //位于第2个字节第3位
	public static byte ADV_STATE_TO_BUSINESS_BIT = 8;      //位于第3个字节第4位
	public static byte ADV_STATE_GEN_ADV_BIT = 8;      //位于第2个字节第4位
	public static byte ADV_STATE_PLOCK_UP_BIT = 16;      //位于第2个字节第5位
	public static byte ADV_STATE_CLOCK_SET_BIT = 32;      //位于第2个字节第6位
	public static byte ADV_STATE_EXIST_PASSWORD_BIT = 64;      //位于第2个字节第7位
	/**
	 * The cast makes this mask -128. Both operands widen to int with sign extension, so a state
	 * byte of 0x80 masks to -128 and the equality test still holds, while 0x7F gives 0.
	 */
	public static byte ADV_STATE_DOUBLE_LOCK_BIT = (byte) 128;      //位于第2个字节第8位
	public static byte ADV_STATE_EXIST_ERROR_BIT = 1;      //位于第3个字节第1位
	public static byte ADV_STATE_LOW_POWER_BIT = 2;      //位于第3个字节第2位
	public static byte ADV_STATE_TRIGGERED_BIT = 4;      //位于第3个字节第3位
	public static byte ADV_FUNCTION_BLE_BIT = 1;      //位于第4个字节第1位
	public static byte ADV_FUNCTION_NFC_BIT = 2;      //位于第4个字节第2位
	public static byte ADV_FUNCTION_PWD_BIT = 4;      //位于第4个字节第3位
	public static byte ADV_FUNCTION_GATEWAY_BIT = 8;      //位于第4个字节第4位

	/**
	 * Uppercase hex of the first six bytes of the response block, set only for six-character IS
	 * devices.
	 */
	public String mCipherId;
	/**
	 * mIsHaveAdmin, mIsNeedSettingTime and mIsSettingMode take NO, YES or UNKNOWN.
	 * mIsGeneralDiscovered and mIsPassword are only ever set to NO or YES, and otherwise stay 0,
	 * which equals NO.
	 */
	public int mIsGeneralDiscovered;
	public int mIsHaveAdmin;
	public int mIsNeedSettingTime;
	public int mIsPassword;
	public int mIsSettingMode;
	public String mLockBrand;
	/**
	 * Carried through the parcel but not filled by parseDevice; getLockMac reads the address from
	 * mBluetoothDevice instead.
	 */
	public String mLockMac;
	public String mLockVersion;             //锁版本号
	public int mParkLockState;  //地锁状态
	public String mProtocolVersion;
	public int mRssi;  //蓝牙信号量
	public BluetoothDevice mBluetoothDevice;
	/**
	 * Both arrays are filled only by newInstance(ScanResult), from two manufacturer-data IDs; the
	 * other factories leave them null.
	 */
	public byte[] mManufacturerSpecificData;  //广播数据
	public byte[] mRespondManufacturerSpecificData;  // 广播回复数据
	/**
	 * Bytes 8 and 9 of the response block, since copyOfRange excludes index 10.
	 */
	public byte[] mRandom;   //门锁产生的随机数
	/**
	 * Created in every newInstance overload before parsing, because parseDevice writes into it. A
	 * Device rebuilt from a Parcel has it null.
	 */
	public DeviceFeatures mDeviceFeatures;  //设备特征值
	public boolean isExistFactory;   //是否存在出厂设置
	public boolean isInitPsd;   //是否存在初始密码
	public boolean isDoubleLock;    //是否已经双锁模式
	public boolean isExitError;    //查看是否存在错误
	public boolean isLowPower;    //查看电量是否低电
	public boolean isTriggered;    //检验触发报警情况：布防-Set，撤防-Reset
	public boolean isBusinessLock;    //营业锁模式：营业模式-Set，出租模式-Reset
	public boolean isFunctionBLE;   //是否支持BLE蓝牙模块
	public boolean isFunctionNFC;    //是否支持NFC功能
	public boolean isFunctionPsd;    //是否支持密码功能
	public boolean isFunctionGateway;   //是否支持网关功能
	/**
	 * Positions 0 to 46 of the floor bit string whose character is '1', in ascending order.
	 */
	public int[] mExecutedFloor; //执行楼层
	public boolean isCommonAccess;//是否开启公共通行时间

	/**
	 * 转换数组为字符串
	 */
	public static String bytesToStrings(SparseArray<byte[]> sparseArray) {
		// Null and empty arrays get fixed strings. Otherwise each entry is written as
		// key=Arrays.toString(value) with no separator, so keys 1 and 5 holding {2} and {3} give
		// {1=[2]5=[3]}.
		if (sparseArray == null) {
			return "null";
		}
		if (sparseArray.size() == 0) {
			return "{}";
		}
		StringBuilder builder = new StringBuilder();
		builder.append('{');
		for (int i = 0; i < sparseArray.size(); i++) {
			builder.append(sparseArray.keyAt(i));
			builder.append("=");
			builder.append(Arrays.toString(sparseArray.valueAt(i)));
		}
		return builder.append('}').toString();
	}

	/**
	 * 获取锁牌
	 */
	public static String getBrand(String deviceName) {
        //名称以"IS"开头且长度为6返回2，以"IS"开头返回0，其余返回1
		if (TextUtils.isEmpty(deviceName) || deviceName.getBytes().length < 2) {
			// Null, empty or one-byte names (byte length per the default charset) fall to "1"
			// before charAt can index out of range.
			return "1";
		}
        // Checked before the plain prefix test. For example, IS1A2B yields "2", ISD1234567 yields
        // "0" and BLE-LOCK yields "1".
        if (deviceName.startsWith("IS") && deviceName.length() == 6) {
            return "2";
        }

		if (deviceName.charAt(0) == 'I'
				&& deviceName.charAt(1) == 'S') {
			return "0";
		}
		return "1";
	}

	/**
	 * 获取设备名称前三个字符
	 */
	public static String getDeviceName(String deviceName) {
		// Throws StringIndexOutOfBoundsException on names shorter than three characters.
		// parseDevice calls it only after checking that the length exceeds three.
		return deviceName.substring(0, 3);
	}

	/**
	 * 获取设备名的前6个字节
     */
	public static String getDeviceName1(String deviceName) {
		// Needs at least six characters; parseDevice calls it only for eleven-character ISD names.
		return deviceName.substring(0,6);
	}

	/**
	 * Leaves both manufacturer arrays null. Through this overload or the RSSI one, parseDevice
	 * therefore returns null for any six-character name starting with IS.
	 */
	public static Device newInstance(BluetoothDevice device, byte[] scanRecord) {
		Device w = new Device();
		w.mDeviceFeatures = new DeviceFeatures();
		return parseDevice(w, device, scanRecord);
	}

	public static Device newInstance(BluetoothDevice device, int rssi, byte[] scanRecord) {
		Device w = newInstance(device, scanRecord);
		// RSSI is attached only when parsing did not reject the device.
		if (w != null) {
			w.mRssi = rssi;
		}
		return w;
	}

	public static Device newInstance(ScanResult result) {
		Device w = new Device();
		w.mDeviceFeatures = new DeviceFeatures();
		w.mRssi = result.getRssi();
		// The arrays must be set before parseDevice runs, because its standard-advertisement
		// branch reads them; the full record bytes still feed the fixed-offset checks.
		w.mManufacturerSpecificData = result.getScanRecord().getManufacturerSpecificData(18771);
		w.mRespondManufacturerSpecificData = result.getScanRecord().getManufacturerSpecificData(18772);
		w = parseDevice(w, result.getDevice(), result.getScanRecord().getBytes());
		return w;
	}

	/**
	 * 解析广播数据，判断锁的状态，是否已经被管理员添加过
	 * @param device  广播设备类
     */
	public static Device parseDevice(Device device, BluetoothDevice bluetoothDevice, byte[] scanRecord) {
		// Reset first so the checks below start from UNKNOWN values; the brand placeholder is
		// always replaced by getBrand further down. Even when null is returned, the passed-in
		// Device has already been modified.
		device.mParkLockState = UNKNOWN;
		device.mLockBrand = "-1";
		// Byte 9 of the raw record: 0 means an admin exists, and -1 (0xFF) in a record longer than
		// 11 means none; anything else leaves UNKNOWN. Byte 10 for setting mode follows the same
		// pattern.
		if (scanRecord.length >= 11 && scanRecord[9] == 0) {
			device.mIsHaveAdmin = YES;
		} else if (scanRecord.length > 11 && scanRecord[9] == -1) {
			device.mIsHaveAdmin = NO;
		} else {
			device.mIsHaveAdmin = UNKNOWN;
		}
		if (scanRecord.length >= 11 && scanRecord[10] == 0) {
			device.mIsSettingMode = YES;
		} else if (scanRecord.length > 11 && scanRecord[10] == -1) {
			device.mIsSettingMode = NO;
		} else {
			device.mIsSettingMode = UNKNOWN;
		}
		// When byte 20 equals 2, byte 21 of 0 means no time setting is needed and -1 means it is
		// needed.
		if (scanRecord.length >= 22 && scanRecord[20] == 2 && scanRecord[21] == 0) {
			device.mIsNeedSettingTime = NO;
		} else if (scanRecord.length >= 22 && scanRecord[20] == 2 && scanRecord[21] == -1) {
			device.mIsNeedSettingTime = YES;
		} else {
			device.mIsNeedSettingTime = UNKNOWN;
		}
		device.mProtocolVersion = UNKNOWN_PROTOCOL_VERSION;
		// getName can return null, which the isEmpty check absorbs. Names of three characters or
		// fewer leave mLockVersion unset and skip to the brand step.
		String deviceName = bluetoothDevice.getName();
		//获得锁的名字
		if (!TextUtils.isEmpty(deviceName) && deviceName.length() > 3) {
			//获得锁的名字前三个字符，判断锁处于哪个版本
			if (getDeviceName(deviceName).startsWith("ISD") && deviceName.length() == 11) {    //判断前三个字符是不是ISD
				device.mLockVersion = LOCK_VERSION_DOOR;
				// For eleven-character ISD names, the last digit encodes two bits: bit 0 sets
				// mIsGeneralDiscovered and bit 1 sets mIsPassword, while bit 2 is ignored, so '6'
				// gives NO and YES. '2' becomes NO and NO when characters 8 and 9 read 2D. Any
				// other character leaves both at their previous values.
				switch (deviceName.charAt(deviceName.length() - 1)) {
					case '0':
						device.mIsGeneralDiscovered = NO;
						device.mIsPassword = NO;
						break;
					case '1':
						device.mIsGeneralDiscovered = YES;
						device.mIsPassword = NO;
						break;
					case '2':
						if ((deviceName.charAt(8) == '2') && (deviceName.charAt(9) == 'D')) {
							device.mIsGeneralDiscovered = NO;
							device.mIsPassword = NO;
							break;
						} else {
							device.mIsGeneralDiscovered = NO;
							device.mIsPassword = YES;
							break;
						}
					case '3':
						device.mIsGeneralDiscovered = YES;
						device.mIsPassword = YES;
						break;
					case '4':
						device.mIsGeneralDiscovered = NO;
						device.mIsPassword = NO;
						break;
					case '5':
						device.mIsGeneralDiscovered = YES;
						device.mIsPassword = NO;
						break;
					case '6':
						device.mIsGeneralDiscovered = NO;
						device.mIsPassword = YES;
						break;
					case '7':
						device.mIsGeneralDiscovered = YES;
						device.mIsPassword = YES;
						break;
					default:
						break;
				}

				// ISD4 names take the time-setting flag from byte 14 instead, overriding the bytes
				// 20 and 21 result only when byte 14 is 0 or -1.
				if((getDeviceName1(deviceName)).startsWith("ISD4")){
					if (scanRecord.length > 14 && scanRecord[14] == 0){
						device.mIsNeedSettingTime = NO;
					} else if (scanRecord.length > 14 && scanRecord[14] == -1){
						device.mIsNeedSettingTime = YES;
					}

					if ( device.mIsPassword == YES) {
						device.mDeviceFeatures.hasPsdFunction = true;//加上密码
						// Character 5 picks the password version: 2 to 4 gives 0, 5 or 6 gives 1,
						// and other digits leave it unchanged. A non-digit there makes
						// Integer.parseInt throw NumberFormatException.
						if (Integer.parseInt(String.valueOf(deviceName.charAt(5))) >= 2 && Integer.parseInt(String.valueOf(deviceName.charAt(5))) <= 4) {
							device.mDeviceFeatures.psdVersion = 0;
						} else if (Integer.parseInt(String.valueOf(deviceName.charAt(5))) >= 5 && Integer.parseInt(String.valueOf(deviceName.charAt(5))) <= 6) {
							device.mDeviceFeatures.psdVersion = 1;
						}
					}
				}

			}
			else if (getDeviceName(deviceName).startsWith("ISE")) {
				// A last character of '0' or '1' becomes the protocol version; otherwise it stays
				// UNKNOWN_PROTOCOL_VERSION. ISH names below follow the same rule.
				device.mLockVersion = LOCK_VERSION_ENTRANCE;
				if (deviceName.charAt(deviceName.length() - 1) == '0') {
					device.mProtocolVersion = "0";
				} else if (deviceName.charAt(deviceName.length() - 1) == '1') {
					device.mProtocolVersion = "1";
				}
			}else if (getDeviceName(deviceName).startsWith("ISH")){
				device.mLockVersion = LOCK_VERSION_HELMINTH;
				if (deviceName.charAt(deviceName.length() - 1) == '0') {
					device.mProtocolVersion = "0";
				} else if (deviceName.charAt(deviceName.length() - 1) == '1') {
					device.mProtocolVersion = "1";
				}
			} else if (getDeviceName(deviceName).startsWith("ISP")) {
				device.mLockVersion = LOCK_VERSION_PARK_LOCK;
				// Byte 22 gives the park lock state: 0 is UNLOCK, -1 is LOCK, and otherwise the
				// UNKNOWN set at the top remains.
				if (scanRecord.length > 22 && scanRecord[22] == 0) {
					device.mParkLockState = UNLOCK;
				} else if (scanRecord.length > 22 && scanRecord[22] == -1) {
					device.mParkLockState = LOCK;
				}
			}else if (getDeviceName(deviceName).startsWith("ISL")){
				device.mLockVersion = LOCK_VERSION_LIFE_CONTROLLER;
			}else if (getDeviceName(deviceName).startsWith("ISC")){
				device.mLockVersion = LOCK_VERSION_CARDREADER;
			}else if (getDeviceName(deviceName).startsWith("ISM")){
				device.mLockVersion = LOCK_VERSION_MODULE;
			}else if (getDeviceName(deviceName).startsWith("ISR")){
				device.mLockVersion = LOCK_VERSION_REMOTE_CONTROLLER;
			}else if (getDeviceName(deviceName).startsWith("ISG")){
				device.mLockVersion = LOCK_VERSION_GATEWAY;
			}else if (deviceName.charAt(0) == 'B'
					&& deviceName.charAt(1) == 'L'
					&& deviceName.charAt(2) == 'E') {
				// Same value as LOCK_VERSION_DOOR.
				device.mLockVersion = "0";
			} else {
				// 获取锁的版本
				device.mLockVersion = UNKNOWN_LOCK_VERSION_VERSION;
			}
		}
		// Runs for every name, including null, which getBrand maps to "1".
		device.mBluetoothDevice = bluetoothDevice;
		// 获得锁牌名称
		device.mLockBrand = getBrand(deviceName);

		// Six-character IS names override the lock type, protocol version and tri-state flags
		// derived so far from the standard advertisement. That advertisement must be exactly 15
		// bytes, or the device is rejected with null.
		if(!TextUtils.isEmpty(deviceName) && deviceName.startsWith("IS") && deviceName.length() == 6){
			if (device.mManufacturerSpecificData != null &&  device.mManufacturerSpecificData.length == 15){
				// The low nibble selects the lock type and the high nibble forms the protocol
				// label. For example, a first byte of 0x12 gives park lock and StandardVersion_1;
				// low nibbles 10 to 15 give UNKNOWN_LOCK_VERSION_VERSION.
				byte protocolVersion = (byte) (device.mManufacturerSpecificData[0] & 0x0F);//第0个字节的低4位
				if (protocolVersion == 0) {
					device.mLockVersion = LOCK_VERSION_DOOR;
				} else if (protocolVersion == 1) {
					device.mLockVersion = LOCK_VERSION_ENTRANCE;
				} else if (protocolVersion == 2) {
					device.mLockVersion = LOCK_VERSION_PARK_LOCK;
				} else if (protocolVersion == 3) {
					device.mLockVersion = LOCK_VERSION_BARRIER;
				} else if (protocolVersion == 4) {
					device.mLockVersion = LOCK_VERSION_LIFE_CONTROLLER;
				} else if (protocolVersion == 5) {
					device.mLockVersion = LOCK_VERSION_CARDREADER;
				} else if (protocolVersion == 6) {
					device.mLockVersion = LOCK_VERSION_HELMINTH;
				} else if (protocolVersion == 7) {
					device.mLockVersion = LOCK_VERSION_MODULE;
				} else if (protocolVersion == 8) {
					device.mLockVersion = LOCK_VERSION_REMOTE_CONTROLLER;
				} else if (protocolVersion == 9) {
					device.mLockVersion = LOCK_VERSION_GATEWAY;
				} else {
					device.mLockVersion = UNKNOWN_LOCK_VERSION_VERSION;
				}

				// The mask after the shift drops sign extension: a first byte of 0xF3 (-13) shifts
				// to -1 and masks to 15.
				device.mProtocolVersion = "StandardVersion_" + ((byte)((device.mManufacturerSpecificData[0] >> 4) & 0x0F));
				//1.是否存在出厂设置
				byte stateInfo = device.mManufacturerSpecificData[1];
				// Each state bit is tested by masking and comparing with the mask. The clock bit
				// and the password bit are read inverted: a set clock bit means no time setting is
				// needed, and a clear password bit means an initial password exists. A set park
				// bit means LOCK.
				device.isExistFactory = (stateInfo & ADV_STATE_EXIST_FACTORY_BIT) == ADV_STATE_EXIST_FACTORY_BIT;

				//2.是否添加过管理员
				device.mIsHaveAdmin = (stateInfo & ADV_STATE_EXIST_ADMIN_BIT) == ADV_STATE_EXIST_ADMIN_BIT ? YES:NO;

				//3.是否执行了添加管理员操作
				device.mIsSettingMode = (stateInfo & ADV_STATE_ADD_ADMIN_BIT) == ADV_STATE_ADD_ADMIN_BIT ? YES:NO;

				//4.是否通用广播
				device.mIsGeneralDiscovered = (stateInfo & ADV_STATE_GEN_ADV_BIT) == ADV_STATE_GEN_ADV_BIT ? YES:NO;

				//5. 查看地锁的升降状态
				device.mParkLockState = (stateInfo & ADV_STATE_PLOCK_UP_BIT) == ADV_STATE_PLOCK_UP_BIT ? LOCK:UNLOCK;

				//6.是否需要设置时间
                device.mIsNeedSettingTime = (stateInfo & ADV_STATE_CLOCK_SET_BIT) == ADV_STATE_CLOCK_SET_BIT ? NO:YES;

				//7.查看是否存在初始密码  0-表示存在初始密码
				device.isInitPsd = (stateInfo & ADV_STATE_EXIST_PASSWORD_BIT) != ADV_STATE_EXIST_PASSWORD_BIT;

				//8.查看是否已经处于双锁模式
				device.isDoubleLock = (stateInfo & ADV_STATE_DOUBLE_LOCK_BIT) == ADV_STATE_DOUBLE_LOCK_BIT;

				//9.查看是否存在错误
				byte errorInfo = device.mManufacturerSpecificData[2];
				// Byte 2 carries the error, low-power, alarm and business-mode bits. Byte 3 then
				// carries the BLE, NFC, password and gateway capability bits, which decide which
				// version nibbles below are read.
				device.isExitError = (errorInfo & ADV_STATE_EXIST_ERROR_BIT) == ADV_STATE_EXIST_ERROR_BIT;

				//10.查看电量是否低电
				device.isLowPower = (errorInfo & ADV_STATE_LOW_POWER_BIT) == ADV_STATE_LOW_POWER_BIT;

				//11.检验触发报警情况：布防-Set，撤防-Reset（//0x00 撤防，0x01 布防）
				device.isTriggered = (errorInfo & ADV_STATE_TRIGGERED_BIT) == ADV_STATE_TRIGGERED_BIT;

				//12.是否营业锁模式：营业模式-Set，出租模式-Reset
				device.isBusinessLock = (errorInfo & ADV_STATE_TO_BUSINESS_BIT) == ADV_STATE_TO_BUSINESS_BIT;

				//13.获取功能信息
				byte functionInfo = device.mManufacturerSpecificData[3];

				//14.是否支持BLE蓝牙模块
				device.isFunctionBLE = (functionInfo & ADV_FUNCTION_BLE_BIT) == ADV_FUNCTION_BLE_BIT;

				//15.是否支持NFC功能
				device.isFunctionNFC = (functionInfo & ADV_FUNCTION_NFC_BIT) == ADV_FUNCTION_NFC_BIT;

				//15.是否支持密码功能
				device.isFunctionPsd = (functionInfo & ADV_FUNCTION_PWD_BIT) == ADV_FUNCTION_PWD_BIT;

				//15.是否支持网关功能
				device.isFunctionGateway = (functionInfo & ADV_FUNCTION_GATEWAY_BIT) == ADV_FUNCTION_GATEWAY_BIT;


                //执行功能，获取执行版本信息
				if (device.isFunctionNFC) {
					// Each version is read only when its capability bit is set; the NFC version is
					// the high nibble of byte 4.
					byte NFCFunctionVer = (byte) ((device.mManufacturerSpecificData[4] >> 4) & 0x0F);
					device.mDeviceFeatures.hasNfcFunction = true;
					device.mDeviceFeatures.nfcVersion = NFCFunctionVer;
				}

				if (device.isFunctionPsd) {
					// The password version is the low nibble of byte 5 plus 2, so nibble 0 gives
					// 2, above the 0 and 1 that ISD4 name parsing assigns.
					byte PSDFunctionVer = (byte) (device.mManufacturerSpecificData[5] & 0x0F);
					device.mDeviceFeatures.hasPsdFunction = true;
					device.mDeviceFeatures.psdVersion = PSDFunctionVer+2;
				}

				if (device.isFunctionGateway) {
					// The gateway version shares byte 5 with the password version, taking its high
					// nibble.
					byte GateWayVer = (byte) ((device.mManufacturerSpecificData[5]>>4)&0x0F);
					device.mDeviceFeatures.hasGatewayFunction = true;
					device.mDeviceFeatures.gatewayVersion = GateWayVer;
				}
				/*-----------------------------至此广播1，2,3各个bit位基本完成---------------------------------*/

				//获取锁ID
				if (device.mRespondManufacturerSpecificData != null && device.mRespondManufacturerSpecificData.length >= 8){
					// A response block of at least eight bytes is required; without it the whole
					// device is rejected with null, even though the advertisement parsed.
					device.mCipherId = ByteUtils.bytesToHexUpper(Arrays.copyOfRange(device.mRespondManufacturerSpecificData, 0, 6));
				}else {
					return null;
				}

				if (device.mRespondManufacturerSpecificData != null && device.mRespondManufacturerSpecificData.length >= 16){
					// Needs at least 16 bytes. Blocks of 8 to 15 bytes keep the cipher ID but
					// leave mRandom, mExecutedFloor and isCommonAccess untouched.
					device.mRandom = Arrays.copyOfRange(device.mRespondManufacturerSpecificData, 8, 10);  //  第8个字节到第10个字节是随机数
					String binaryStr = ByteUtils.bytesToBinaryString(Arrays.copyOfRange(device.mRespondManufacturerSpecificData, 10, 16)); //第10到16字节是楼层
					char[] binaryChars = binaryStr.toCharArray();
					List<Integer> executedFloor = new ArrayList<>();
					// A '1' at position i is recorded as floor i for i from 0 to 46, and position
					// 47 sets isCommonAccess and ends the loop. A string starting 1010 yields
					// floors 0 and 2, and a string shorter than 48 characters never sets
					// isCommonAccess.
					for (int i = 0;i < binaryChars.length;i++){
						if (i == 47) {  //第47位是是否是公共通行时间
							device.isCommonAccess = binaryChars[i] == '1';
							break;
						}
						if (binaryChars[i] == '1') {  //记录所有二进制数"1"
							executedFloor.add(i);  //记录第0位到第46位中为1的下标值
						}
					}
					//设置锁的楼层范围
					device.mExecutedFloor = new int[executedFloor.size()];
					for (int i = 0;i < executedFloor.size();i++) {
						device.mExecutedFloor[i] = executedFloor.get(i);
					}
				}
			}else {
				return null;
			}
		}
		return device;
	}

	public BluetoothDevice getBluetoothDevice() {
		return mBluetoothDevice;
	}

	public String getCipherId() {
		return this.mCipherId;
	}

	public DeviceFeatures getDeviceFeatures() {
		return this.mDeviceFeatures;
	}

	public int[] getExecutedFloor() {
		return this.mExecutedFloor;
	}

	public boolean getExistFactory() {
		return isExistFactory;
	}

	/**
	 * Returns the same field as getIsGeneralDiscovered.
	 */
	public int getIsGeneralDiscoverd() {
		return this.mIsGeneralDiscovered;
	}

	public int getIsGeneralDiscovered() {
		return this.mIsGeneralDiscovered;
	}

	public int getIsPassword() {
		return this.mIsPassword;
	}

	public String getLockBrand() {
		return this.mLockBrand;
	}

	public String getLockMac() {
		// Reads the address from the Bluetooth device rather than from mLockMac, and returns an
		// empty string when no device is attached.
		return this.mBluetoothDevice != null ? this.mBluetoothDevice.getAddress() : "";
	}

	public String getLockVersion() {
		return this.mLockVersion;
	}

	public int getParkLockState() {
		return this.mParkLockState;
	}

	public String getProtocolVersion() {
		return this.mProtocolVersion;
	}

	public byte[] getRandom() {
		return mRandom;
	}

	public int getRssi() {
		return this.mRssi;
	}

	/**
	 * 是否是营业锁模式：营业模式-Set，出租模式-Reset
	 */
	public boolean isBusinessLock() {
		return isBusinessLock;
	}

	public boolean isCommonAccess() {
		return isCommonAccess;
	}

    /**
     * 是否是双锁
     */
	public boolean isDoubleLock() {
		return isDoubleLock;
	}

	/**
	 * 判断是否存在出厂设置
	 */
	public boolean isExistFactory() {
		return isExistFactory;
	}

	/**
	 * 判断是否存在错误
	 */
	public boolean isExitError() {
		return isExitError;
	}

	/**
	 * Returns YES, NO or UNKNOWN rather than a boolean, as isNeedSettingTime and isSettingMode
	 * also do.
	 */
	public int isHaveAdmin() {
		return this.mIsHaveAdmin;
	}

	/**
	 * 是否存在初始密码
	 */
	public boolean isInitPsd() {
		return isInitPsd;
	}

	/**
	 * 判断是否低电
	 */
	public boolean isLowPower() {
		return isLowPower;
	}

	public int isNeedSettingTime() {
		return this.mIsNeedSettingTime;
	}

	public int isSettingMode() {
		return this.mIsSettingMode;
	}

	/**
	 * 检验触发报警情况：布防-Set，撤防-Reset（//0x00 撤防，0x01 布防）
	 */
	public boolean isTriggered() {
		return isTriggered;
	}

	public void setCommonAccess(boolean commonAccess) {
		isCommonAccess = commonAccess;
	}

	@Override
	public String toString() {
		return "MAC: " + this.mBluetoothDevice.getAddress()
                + " LockVersion " + this.mLockVersion
                + " IsHaveAdmin" + this.mIsHaveAdmin
                + " IsNeedSettingTime " + isNeedSettingTime()
                + " IsSettingMode " + this.mIsSettingMode
                + " mParkLockState " + this.mParkLockState;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Field order here must match createFromParcel exactly. The manufacturer arrays,
		// mDeviceFeatures and every boolean flag except isCommonAccess are not written, so an
		// unparcelled Device has them null or false.
		out.writeString(this.mLockVersion);
		out.writeParcelable(this.mBluetoothDevice, 0);
		out.writeString(this.mCipherId);
		out.writeInt(this.mIsGeneralDiscovered);
		out.writeInt(this.mIsHaveAdmin);
		out.writeInt(this.mIsNeedSettingTime);
		out.writeInt(this.mIsPassword);
		out.writeInt(this.mIsSettingMode);
		out.writeString(this.mLockBrand);
		out.writeString(this.mLockMac);
		out.writeInt(this.mParkLockState);
		out.writeString(this.mProtocolVersion);
		out.writeInt(this.mRssi);
		out.writeByteArray(this.mRandom);
		out.writeIntArray(this.mExecutedFloor);
		out.writeByte(isCommonAccess ? (byte) 1 : (byte) 0);
	}

	public static final Creator<Device> CREATOR = new Creator<Device>() {

		@Override
		public Device createFromParcel(Parcel source) {
			Device device = new Device();
			device.mLockVersion = source.readString();
			// The BluetoothDevice is resolved through the current thread's context class loader.
			device.mBluetoothDevice = ((BluetoothDevice) source.readParcelable(Thread.currentThread().getContextClassLoader()));
			device.mCipherId = source.readString();
			device.mIsGeneralDiscovered = source.readInt();
			device.mIsHaveAdmin = source.readInt();
			device.mIsNeedSettingTime = source.readInt();
			device.mIsPassword = source.readInt();
			device.mIsSettingMode = source.readInt();
			device.mLockBrand = source.readString();
			device.mLockMac = source.readString();
			device.mParkLockState = source.readInt();
			device.mProtocolVersion = source.readString();
			device.mRssi = source.readInt();
			// Null arrays written by writeByteArray and writeIntArray come back as null.
			device.mRandom = source.createByteArray();
			device.mExecutedFloor = source.createIntArray();
			device.isCommonAccess = source.readByte() != 0;
			return device;
		}

		@Override
		public Device[] newArray(int size) {
			return new Device[size];
		}
	};

	/**
	 * Private, so instances come only from the newInstance factories or CREATOR.
	 */
	private Device() {}

	@Override
	public int describeContents() {
		return 0;
	}


}
