package com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd;

/**
 * 设备状态接口(DeviceStatusInterface)<br/>
 * <li>Get Run Mode 获取设备运行模式 COMMAND: 0x0300</li>
 * <li>Reset Device 重置设备 |  0x8301</li>
 */

public class DeviceStatusCode {

	/**
	 * Status commands are 0x0300 + offset. The reset event is 0x8300 + 0x01 = 0x8301, matching the
	 * class comment.
	 */
	public static final int DSCP_DSI_CBASE = 0x0300;
	public static final int DSCP_DSI_EBASE = 0x8300;
	public static final int DSCP_DSI_SBASE = 0x0300;


	/**
	 * 获取设备运行模式
	 */
	public static final int DSCP_CMD_DSI_GET_RUN_MODE = DSCP_DSI_SBASE + 0x00;

	/**
	 * 闪烁设备
	 */
	public static final int DSCP_CMD_DSI_BLINK_DEVICE = DSCP_DSI_SBASE + 0x01;


	/**
	 * 获取供电方式
	 */
	public static final int DSCP_CMD_DSI_GET_POWER_SUPPLY_TYPE = DSCP_DSI_SBASE + 0x02;


	/**
	 * 复位事件
	 */
	public static final int DSCP_EVENT_DSI_RESET = DSCP_DSI_EBASE + 0x01;


	/**
	 * 设备复位原因
	 * The reason code for device reset
	 */
	public enum DeviceResetCause {
		/**
		 * 上电导致的复位事件
		 * operation of power-on will make this reset cause.
		 */
		POWER_ON(0x00),

		/**
		 * 因升级等特殊操作，计划内的复位事件
		 * A planned reset such as firmware upgrades will cause this reset cause.
		 */
		PLANNED(0x01),

		/**
		 * 因意外情况导致的复位
		 */
		UNEXPECTED(0x20),

		/**
		 * 程序异常导致的复位事件
		 */
		EXCEPTION(0x21),

		/**
		 * 低电压检测事件导致的复位事件
		 * A reset caused by low voltage detection will cause this reset cause.
		 */
		LOW_VOLTAGE(0x22);

		/**
		 * This is the cause code as sent by the device. The codes jump from 0x01 to 0x20, so
		 * ordinal() is not the code and getValue must be used.
		 */
		private int value;

		DeviceResetCause(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 设备供电类型
	 * The power supplying type of device
	 */
	public enum DevicePowerSupplyType {
		/**
		 * The unknown power-supplying type of device.
		 */
		UNKNOWN(0x00),

		/**
		 * The power-supplying is through ongoing cable.
		 */
		ONGOING_AC(0x01),

		/**
		 * The power-supplying is through connected bus.
		 */
		BUS(0x02),

		/**
		 * The power-supplying is through connected box device.
		 */
		BOX(0x03),

		/**
		 * The power-supplying is through battery.
		 */
		BATTERY(0x04),

		/**
		 * The power-supplying is through charging cable.
		 */
		CHARGER(0x05);

		private int value;

		DevicePowerSupplyType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}


	/**
	 * 设备运行模式<br/>
	 * 设备运行在升级模式、应用模式、升级测试模式
	 */
	public enum DeviceRunMode {
		/**
		 * 应用模式，设备正常运行
		 */
		APPLICATION(0x00),

		/**
		 * 升级模式（BootLoader），用于固件更新
		 */
		UPDATER(0x01),

		/**
		 * 升级测试模式
		 */
		UPGRADER(0x02),

		/**
		 * 未知模式
		 */
		UNKNOWN(-1);

		/**
		 * UNKNOWN is -1, which keeps it apart from the mode values 0 to 2.
		 */
		private int value;

		DeviceRunMode(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
