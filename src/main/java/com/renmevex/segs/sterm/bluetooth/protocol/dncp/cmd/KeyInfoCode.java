package com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd;

/**
 * 钥匙端接口(KeyInformationInterface)<br/>
 * <li>Get KeyId 读取钥匙ID信息 COMMAND: 0x0500</li>
 * <li>Set KeyId 设置钥匙ID信息 COMMAND: 0x0501</li>
 * <li>Get Key Name 读取钥匙名称信息 COMMAND: 0x0502</li>
 * <li>Set Key Name 设置钥匙名称信息 COMMAND: 0x0503</li>
 */

public class KeyInfoCode {

	/**
	 * Commands are 0x0500 + offset and events are 0x8500 + offset, for example LOW_POWER = 0x8506.
	 * DncpProtocol.parse treats the three events and UPLOAD_KEY_OFFLINE_LOG (0x0531) as ACTIVE
	 * messages rather than replies.
	 */
	public static final int DSCP_KSI_CBASE = 0x0500;
	public static final int DSCP_KSI_EBASE = 0x8500;
	public static final int DSCP_KSI_SBASE = 0x0500;

	/**
	 * 获取KeyId信息
	 */
	public static final int DSCP_CMD_KSI_GET_ID = DSCP_KSI_SBASE + 0x00;


	/**
	 * 设置KeyId信息
	 */
	public static final int DSCP_CMD_KSI_SET_ID = DSCP_KSI_SBASE + 0x01;

	/**
	 * 获取KeyName信息
	 */
	public static final int DSCP_CMD_KSI_GET_NAME = DSCP_KSI_SBASE + 0x02;


	/**
	 * 设置KeyName信息
	 */
	public static final int DSCP_CMD_KSI_SET_NAME = DSCP_KSI_SBASE + 0x03;


	/**
	 * 获取Key电源百分比信息
	 */
	public static final int DSCP_CMD_KSI_GET_POWER_LEVEL = DSCP_KSI_SBASE + 0x04;


	/**
	 * 获取加密方案信息
	 */
	public static final int DSCP_CMD_KSI_GET_ENCRYPTION_SCHEME = DSCP_KSI_SBASE + 0x05;


	/**
	 * 获取Key电源电量
	 */
	public static final int DSCP_CMD_KSI_GET_BAT_LEVEL = DSCP_KSI_SBASE + 0x06;


	/**
	 * 开始上传钥匙离线操作日志(钥匙的开锁、关锁的操作日志信息)
	 */
	public static final int DSCP_CMD_KSI_START_UPLOAD_KEY_OFFLINE_LOG = DSCP_KSI_SBASE + 0x30;



	/**
	 * 上传钥匙离线操作日志(uploading lock logs)
	 */
	public static final int DSCP_CMD_KSI_UPLOAD_KEY_OFFLINE_LOG = DSCP_KSI_SBASE + 0x31;

	/**
	 * 当钥匙连接上智慧锁设备时,从智慧锁设备侧,发出的事件
	 */
	public static final int DSCP_EVENT_KSI_LOCK_CONNECTED   = DSCP_KSI_EBASE + 0x00;
	/**
	 * 当钥匙从智慧锁设备断开连接的信令,从智慧锁设备侧,发出的事件
	 */
	public static final int DSCP_EVENT_KSI_LOCK_DISCONNECTED = DSCP_KSI_EBASE + 0x01;
	/**
	 * 钥匙电量低事件
	 */
	public static final int DSCP_EVENT_KSI_LOW_POWER = DSCP_KSI_EBASE + 0x06;


	/**
	 * 指示钥匙端灯
	 */
	public static final int DSCP_CMD_KSI_INDICATE = DSCP_KSI_SBASE + 0x10;
	/**
	 * 设置离线模式下开锁对应的账单相关信息-钥匙侧记录
	 */
	public static final int DSCP_CMD_KSI_SET_OFFLINE_BILL_INFO = DSCP_KSI_SBASE + 0x20;

	/**
	 * 设置离线模式下开锁对应的账单相关信息(设置离线锁）钥匙侧记录
	 */
	public static final int DSCP_CMD_KSI_SET_OFFLINE_BILL_LOCK = DSCP_KSI_SBASE + 0x21;
	/**
	 *
	 * 设置钥匙有效期
	 */
	public static final int DSCP_CMD_KSI_SET_EFFECTIVE_TIME = DSCP_KSI_SBASE + 0x50;



	/**
	 * Key Indicate Status Define
	 */
	public enum IndicateStatus {

		/**
		 * The normal-work status of sending command to key.
		 */
		INDICATE_INFO(0x00),

		/**
		 * The warning status of sending command to key.
		 */
		INDICATE_WARN(0x01),

		/**
		 * The wrong-work status of sending command to key.
		 */
		INDICATE_ERROR(0x02),

		/**
		 * The fatal-work status of sending command to key.
		 */
		INDICATE_FATAL(0x03),

		/**
		 * The successful-authenticating status of sending command to key.
		 */
		INDICATE_AUTH_PASS(0x0b),

		/**
		 * The unsuccessful-authenticating status of sending command to key.
		 */
		INDICATE_AUTH_FAIL(0x0c),

		/**
		 * The successful-locking status of sending command to key.
		 */
		INDICATE_LOCKED(0x0d),

		/**
		 * The unsuccessful-locking status of sending command to key.
		 */
		INDICATE_LOCK_FAIL(0x0e),

		/**
		 * The successful-unlocking status of sending command to key.
		 */
		INDICATE_UNLOCKED(0x0f),

		/**
		 * The unsuccessful-unlocking status of sending command to key.
		 */
		INDICATE_UNLOCK_FAIL(0x10),


		/**
		 * locker bolt error
		 */
		INDICATE_BOLT_ERROR(0x11),

		/**
		 * locker handle error
		 */
		INDICATE_HANDLE_ERROR(0x12),

		/**
		 * locker door error
		 */
		INDICATE_DOOR_ERROR(0x13),
		/**
		 * This semicolon ends the constant list, so new statuses go above it.
		 */
		;


		/**
		 * This is the status byte sent to the key. The values skip 0x04 to 0x0a, so ordinal() and
		 * value differ from INDICATE_AUTH_PASS onward.
		 */
		private int value;

		IndicateStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
