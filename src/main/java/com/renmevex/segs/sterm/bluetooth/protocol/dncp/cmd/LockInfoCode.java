package com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd;

/**
 * 锁具信息接口(LockInformationInterface)<br/>
 * <li>Get LockId 读取智慧锁ID信息 COMMAND: 0x0700</li>
 * <li>Set LockId 设置智慧锁ID信息 COMMAND: 0x0701</li>
 * <li>Get Lock Name 读取智慧锁名称 COMMAND: 0x0702</li>
 * <li>Set Lock Name 设置智慧锁名称 COMMAND: 0x0703</li>
 */

public class LockInfoCode {

	/**
	 * Commands are 0x0700 + offset and events are 0x8700 + offset; LOCKED (0x8700) and UNLOCKED
	 * (0x8701) are dispatched by parse. The LSI_*_POSITION_ERROR codes reuse 0x0700 to 0x0702, the
	 * same numbers as GET_ID, SET_ID and GET_NAME.
	 */
	public static final int DSCP_LSI_CBASE = 0x0700;
	public static final int DSCP_LSI_EBASE = 0x8700;
	public static final int DSCP_LSI_SBASE = 0x0700;



	/**
	 * 把手(手柄)位置错误
	 */

	public static final int LSI_HANDLE_POSITION_ERROR = DSCP_LSI_SBASE + 0x00;



	/**
	 * 螺栓位置错误
	 */
	public static final int LSI_BOLT_POSITION_ERROR = DSCP_LSI_SBASE + 0x01;

	/**
	 * 门位置错误
	 */
	public static final int LSI_DOOR_POSITION_ERROR = DSCP_LSI_SBASE + 0x02;

	/**
	 * 获取LockId信息
	 */
	public static final int DSCP_CMD_LSI_GET_ID = DSCP_LSI_SBASE + 0x00;


	/**
	 * 设置LockId信息
	 */
	public static final int DSCP_CMD_LSI_SET_ID = DSCP_LSI_SBASE + 0x01;

	/**
	 * 获取LockName信息
	 */
	public static final int DSCP_CMD_LSI_GET_NAME = DSCP_LSI_SBASE + 0x02;


	/**
	 * 设置LockName信息
	 */
	public static final int DSCP_CMD_LSI_SET_NAME = DSCP_LSI_SBASE + 0x03;


	/**
	 * 获取安全相关信息
	 */
	public static final int DSCP_CMD_LSI_GET_SECURE_INFO = DSCP_LSI_SBASE + 0x10;

	/**
	 * 使用钥匙进行验证
	 */
	public static final int DSCP_CMD_LSI_AUTHENTICATE = DSCP_LSI_SBASE + 0x11;

	/**
	 *
	 * 设定组织相关信息
	 */
	public static final int DSCP_CMD_LSI_SET_ORGANIZATION_INFO = DSCP_LSI_SBASE + 0x12;
	/**
	 * 设定操作钥匙
	 */
	public static final int DSCP_CMD_LSI_SET_OPERATOR_KEY = DSCP_LSI_SBASE + 0x13;
	/**
	 * 设定管理员钥匙
	 */
	public static final int DSCP_CMD_LSI_SET_SUPER_KEY = DSCP_LSI_SBASE + 0x14;



	/**
	 * 智慧锁执行了关锁操作时,从智慧锁设备侧,发出的事件
	 */
	public static final int DSCP_EVENT_LSI_LOCKED = DSCP_LSI_EBASE + 0x00;

	/**
	 * 智慧锁执行了开锁操作时,从智慧锁设备侧,发出的事件
	 */
	public static final int DSCP_EVENT_LSI_UNLOCKED = DSCP_LSI_EBASE + 0x01;


	/**
	 * Get Lock Sensor Status 获取锁传感器状态
	 */
	public static final int DSCP_CMD_LSI_GET_SENSOR_STATUS = DSCP_LSI_SBASE + 0x22;

	/**
	 * Get Lock Locked Or Unlocked Time 获取锁的开关锁操作时间
	 */
	public static final int DSCP_CMD_LSI_GET_LOCKED_OR_UNLOCKED_TIME = DSCP_LSI_SBASE + 0x23;

	/**
	 * Get Lock Log 获取锁的日志
	 */
	public static final int DSCP_CMD_LSI_GET_LOCKEDLOG = DSCP_LSI_SBASE + 0x24;

	/**
	 *设置读取的记录为已经读取状态
	 */
	public static final int DSCP_CMD_LSI_SET_LOG_READED_FLAG = DSCP_LSI_SBASE + 0x25;

	/**
	 *获取锁具持久性配置信息
	 */
	public static final int DSCP_CMD_LSI_GET_CONFIGURATION_INFO = DSCP_LSI_SBASE + 0x20;
	/**
	 * 设置锁具持久性配置信息
	 */
	public static final int DSCP_CMD_LSI_SET_CONFIGURATION_INFO = DSCP_LSI_SBASE + 0x21;








	public enum LockAction{
		/**
		 * No operator actions.
		 * 无任何操作
		 */
		NONE(0x00),

		/**
		 * The action of locking operator on connected device.
		 * 关锁操作
		 */
		LOCK(0x01),

		/**
		 * The action of unlocking operator on connected device.
		 * 开锁操作
		 */
		UNLOCK(0x02),

		/**
		 * The action of clearing operator history on connected lock device.
		 * 清除所有操作
		 */
		CLEAR(0x03);

		/**
		 * This is the action code 0 to 3 exchanged with the lock, read through getValue.
		 */
		private int value;

		LockAction(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}


	public enum LockAuthType {

		/**
		 * The unknown authenticate type of identifying key to connected device.
		 * 未知的身份认证方式。
		 */
		UNKNOWN(0x00),

		/**
		 * The authenticate type of identifying key as operator to connected device.
		 * 普通用户模式（钥匙）
		 */
		OPERATOR(0x01),

		/**
		 * The authenticate type of identifying key as administrator of this organizator group to connected device.
		 * 管理员模式
		 */
		ORGANIZATOR(0x02),

		/**
		 * The authenticate type of identifying key as the super administrator to connected device.
		 * 超级管理模式
		 */
		SUPERADMIN(0x03)
		;



		/**
		 * This is the authentication type code 0 to 3 exchanged with the lock, read through
		 * getValue.
		 */
		private int value;

		LockAuthType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
