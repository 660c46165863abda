package com.belrotor.gatt;

import com.belrotor.R;

import java.util.HashMap;

/**
 * This class includes some standard attributes for GATT client/server
 */
public class GattUuids {
	/**
	 * Lookup tables keyed by UUID string, filled once when the class loads. Keys are 16-bit
	 * assigned numbers placed in the Bluetooth base UUID 0000xxxx-0000-1000-8000-00805f9b34fb,
	 * written in lower case. Lookups are exact string matches, so a key must use the same
	 * lower-case form that java.util.UUID.toString() produces. This map holds names for services,
	 * characteristics and the descriptor in one key space.
	 */
	private static HashMap serviceNames = new HashMap();
	/**
	 * Holds services only. Characteristics and SCAN_PARAMETERS_SERVICE have no icon, so they fall
	 * back to the caller's default.
	 */
	private static HashMap serviceIcons = new HashMap();
	private static HashMap serviceDescriptions = new HashMap();
	/**
	 * Holds plain int codes, not resource ids. Several services share a code: LINK_LOSS_SERVICE
	 * and TX_POWER_SERVICE are both 2, and CURRENT_TIME_SERVICE and BLOOD_PRESSURE_SERVICE are
	 * both 5.
	 */
	private static HashMap serviceTypes = new HashMap();

	/* service UUID */
	/** Service for reading and writing the GAP characteristics of the devices*/
	public static String GENERIC_ACCESS_SERVICE = "00001800-0000-1000-8000-00805f9b34fb";
	/** Exposes attributes to allow an attribute client interacting with an attribute server.*/
	public static String GENERIC_ATTRIBUTE_SERVICE = "00001801-0000-1000-8000-00805f9b34fb";
	/** Alerts the user when a connection attempt is made*/
	public static String IMMEDIATE_ALERT_SERVICE = "00001802-0000-1000-8000-00805f9b34fb";
	/** Defines the behavior when the link supervision timer expires*/
	public static String LINK_LOSS_SERVICE = "00001803-0000-1000-8000-00805f9b34fb";
	/** Exposes the transmission power at which the device is transmitting its packets*/
	public static String TX_POWER_SERVICE = "00001804-0000-1000-8000-00805f9b34fb";
	/** Exposes data related to time management*/
	public static String CURRENT_TIME_SERVICE = "00001805-0000-1000-8000-00805f9b34fb";
	/** Exposes/controls the ability to update the local clock from a reference time source, such as Bluetooth low energy time server device on the network*/
	public static String REFERENCE_TIME_UPDATE_SERVICE = "00001806-0000-1000-8000-00805f9b34fb";
	/** Exposes the time providing the essential service logic that exposes an instant in time when the next Daylight Saving Time (DST) change will occur*/
	public static String NEXT_DST_CHANGE_SERVICE = "00001807-0000-1000-8000-00805f9b34fb";
	/** Exposes glucose measurement and other data related to a personal glucometer for diabetics*/
	public static String GLUCOSE_SERVICE = "00001808-0000-1000-8000-00805f9b34fb";
	/** Exposes data measured by a thermometer intended for healthcare and fitness applications*/
	public static String HEALTH_THERMOMETER_SERVICE = "00001809-0000-1000-8000-00805f9b34fb";
	/** Exposes basic device information*/
	public static String DEVICE_INFORMATION_SERVICE= "0000180a-0000-1000-8000-00805f9b34fb";
	/** Defines attributes to access the information of a Heart Rate Monitor intended for fitness applications*/
	public static String HEART_RATE_SERVICE = "0000180d-0000-1000-8000-00805f9b34fb";
	/** Define alert and ringer commands and a notification mechanism to report ringer status to a remote device.*/
	public static String PHONE_ALERT_STATUS_SERVICE= "0000180e-0000-1000-8000-00805f9b34fb";
	/** Exposes the battery level of a single battery or set of batteries if used in a device*/
	public static String BATTERY_SERVICE= "0000180f-0000-1000-8000-00805f9b34fb";
	/** Exposes data from a blood pressure monitor intended for fitness applications*/
	public static String BLOOD_PRESSURE_SERVICE = "00001810-0000-1000-8000-00805f9b34fb";
	/** Defines alerts in a device and provides a characteristic for configuring the types of alerts that are enabled in the device. It also provides a mechanism for the Alert Client to be notified of unread alerts*/
	public static String ALERT_NOTIFICATION_SERVICE = "00001811-0000-1000-8000-00805f9b34fb";
	/** Exposes characteristics to allow a device acting as a Bluetooth HID Host or Bluetooth HID Device*/
	public static String HUMAN_INTERFACE_DEVICE_SERVICE = "00001812-0000-1000-8000-00805f9b34fb";
	/** Exposes characteristic for a client device to expose its scan parameters*/
	public static String SCAN_PARAMETERS_SERVICE = "00001813-0000-1000-8000-00805f9b34fb";

	/* The attributes for Link Loss Service*/
	public static String ALERT_LEVEL_CHARACTERISTIC = "00002a06-0000-1000-8000-00805f9b34fb";

	/* The TX Power Level attribute for TX Power Service*/
	public static String TX_POWER_LEVEL_CHARACTERISTIC = "00002a07-0000-1000-8000-00805f9b34fb";

	/* The attributes for health thermometer service*/
	/* Used to describe the Temperature Measurement value obtained from a thermometer*/
	public static String TEMPERATURE_MEASUREMENT_CHARACTERISTIC = "00002a1c-0000-1000-8000-00805f9b34fb";
	/* Used to describe the location of the thermometer*/
	public static String TEMPERATURE_TYPE_CHARACTERISTIC = "00002a1d-0000-1000-8000-00805f9b34fb";
	/* Used to describe the Temperature Measurement value obtained from a thermometer*/
	public static String INTERMEDIATE_TEMPERATURE_CHARACTERISTIC = "00002a1e-0000-1000-8000-00805f9b34fb";
	/* Used to describe the interval of measurements on a server determined*/
	public static String MEASUREMENT_INTERVAL_CHARACTERISTIC = "00002a21-0000-1000-8000-00805f9b34fb";

	/* The attributes for device info service*/
	public static String DATE_TIME_CHARACTERISTIC = "00002a08-0000-1000-8000-00805f9b34fb";
	/**
	 * None of these fields is final. The static blocks below copy the current strings into the
	 * maps when the class loads. Reassigning a field afterwards therefore changes neither the
	 * stored keys nor what the getters match.
	 */
	public static String MODEL_NUMBER_CHARACTERISTIC = "00002a24-0000-1000-8000-00805f9b34fb";
	public static String SERIAL_NUMBER_CHARACTERISTIC = "00002a25-0000-1000-8000-00805f9b34fb";
	public static String HARDWARE_REVISION_CHARACTERISTIC = "00002a27-0000-1000-8000-00805f9b34fb";
	public static String FIRMWARE_REVISION_CHARACTERISTIC = "00002a26-0000-1000-8000-00805f9b34fb";
	public static String SOFTWARE_REVISION_CHARACTERISTIC = "00002a28-0000-1000-8000-00805f9b34fb";
	public static String SYSTEM_ID_CHARACTERISTIC = "00002a23-0000-1000-8000-00805f9b34fb";
	public static String REGULATORY_CERTIFICATION_CHARACTERISTIC = "00002a2a-0000-1000-8000-00805f9b34fb";
	public static String PNP_ID_CHARACTERISTIC = "00002a50-0000-1000-8000-00805f9b34fb";

	/* The attributes for heart rate service*/
	public static String HEART_RATE_MEASUREMENT_CHARACTERISTIC = "00002a37-0000-1000-8000-00805f9b34fb";
	public static String BODY_SENSOR_LOCATION_CHARACTERISTIC = "00002a38-0000-1000-8000-00805f9b34fb";
	public static String HEART_RATE_CONTROL_POINT_CHARACTERISTIC = "00002a39-0000-1000-8000-00805f9b34fb";

	/* The attributes for blood pressure service*/
	public static String BLOOD_PRESSURE_MEASUREMENT_CHARACTERISTIC = "00002a35-0000-1000-8000-00805f9b34fb";
	public static String INTERMEDIATE_CUFF_PRESSURE_CHARACTERISTIC = "00002a36-0000-1000-8000-00805f9b34fb";
	public static String BLOOD_PRESSURE_FEATURE_CHARACTERISTIC = "00002a49-0000-1000-8000-00805f9b34fb";

	/* The attributes for glucose service*/
	public static String GLUCOSE_MEASUREMENT_CHARACTERISTIC = "00002a18-0000-1000-8000-00805f9b34fb";
	public static String GLUCOSE_MEASUREMENT_CONTEXT_CHARACTERISTIC = "00002a34-0000-1000-8000-00805f9b34fb";
	public static String GLUCOSE_FEATURE_CHARACTERISTIC = "00002a51-0000-1000-8000-00805f9b34fb";
	public static String RECORD_ACCESS_CONTROL_POINT_CHARACTERISTIC = "00002a52-0000-1000-8000-00805f9b34fb";

	/* Descriptors */
	public static String CLIENT_CHARACTERISTIC_CONFIGURATION_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";

	static {
		// Names
		serviceNames.put(GENERIC_ACCESS_SERVICE, R.string.service_generic_access);
		// Static field initializers and static blocks run in textual order, so every constant
		// above is set before these puts read it. Moving a block above the constants would store
		// null keys.
		serviceNames.put(GENERIC_ATTRIBUTE_SERVICE, R.string.service_generic_attribute);
		serviceNames.put(BATTERY_SERVICE, R.string.service_battery);
		serviceNames.put(CURRENT_TIME_SERVICE, R.string.service_current_time);
		serviceNames.put(IMMEDIATE_ALERT_SERVICE, R.string.service_immediate_alert);
		serviceNames.put(LINK_LOSS_SERVICE, R.string.service_link_loss);
		serviceNames.put(TX_POWER_SERVICE, R.string.service_tx_power);
		serviceNames.put(HEART_RATE_SERVICE, R.string.service_heart_rate);
		serviceNames.put(DEVICE_INFORMATION_SERVICE, R.string.service_device_information);
		serviceNames.put(HEALTH_THERMOMETER_SERVICE,R.string.service_health_thermometer);
		serviceNames.put(GLUCOSE_SERVICE,R.string.service_glucose);
		serviceNames.put(BLOOD_PRESSURE_SERVICE, R.string.service_blood_pressure);
		serviceNames.put(HUMAN_INTERFACE_DEVICE_SERVICE, R.string.service_hid);
		// Phone alert status, alert notification, next DST change and reference time update have
		// no entry in any map, so every getter returns the caller's default for them.
		serviceNames.put(SCAN_PARAMETERS_SERVICE, R.string.service_scan_parameter);

		// Characteristics share this map with services, so getServiceNameRes also returns names
		// for characteristics.
		serviceNames.put(ALERT_LEVEL_CHARACTERISTIC, R.string.charac_alert_level);
		serviceNames.put(TX_POWER_LEVEL_CHARACTERISTIC, R.string.charac_tx_power_level);
		serviceNames.put(HEART_RATE_MEASUREMENT_CHARACTERISTIC, R.string.charac_heart_rate_measurement);
		serviceNames.put(BODY_SENSOR_LOCATION_CHARACTERISTIC, R.string.charac_body_sensor_location);
		serviceNames.put(HEART_RATE_CONTROL_POINT_CHARACTERISTIC,R.string.charac_heart_rate_control_point);
		serviceNames.put(TEMPERATURE_MEASUREMENT_CHARACTERISTIC,R.string.charac_temperature_measurement);
		serviceNames.put(TEMPERATURE_TYPE_CHARACTERISTIC,R.string.charac_temperature_type);
		serviceNames.put(INTERMEDIATE_TEMPERATURE_CHARACTERISTIC,R.string.charac_intermediate_temperature);
		serviceNames.put(MEASUREMENT_INTERVAL_CHARACTERISTIC,R.string.charac_measurement_interval);
		serviceNames.put(BLOOD_PRESSURE_MEASUREMENT_CHARACTERISTIC,R.string.charac_blood_pressure_measurement);
		serviceNames.put(INTERMEDIATE_CUFF_PRESSURE_CHARACTERISTIC,R.string.charac_intermediate_cuff_pressure);
		serviceNames.put(BLOOD_PRESSURE_FEATURE_CHARACTERISTIC,R.string.charac_blood_pressure_feature);
		serviceNames.put(GLUCOSE_MEASUREMENT_CHARACTERISTIC, R.string.charac_glucose_measurement);
		serviceNames.put(GLUCOSE_MEASUREMENT_CONTEXT_CHARACTERISTIC,R.string.charac_glucose_measurement_context);
		serviceNames.put(GLUCOSE_FEATURE_CHARACTERISTIC,R.string.charac_glucose_feature);
		serviceNames.put(RECORD_ACCESS_CONTROL_POINT_CHARACTERISTIC,R.string.charac_record_access_control_point);

		serviceNames.put(DATE_TIME_CHARACTERISTIC, R.string.charac_date_time);
		serviceNames.put(MODEL_NUMBER_CHARACTERISTIC, R.string.charac_model_number_string);
		serviceNames.put(SERIAL_NUMBER_CHARACTERISTIC, R.string.charac_serial_number_string);
		serviceNames.put(HARDWARE_REVISION_CHARACTERISTIC, R.string.charac_hardware_revision_string);
		serviceNames.put(FIRMWARE_REVISION_CHARACTERISTIC, R.string.charac_firmware_revision_string);
		serviceNames.put(SOFTWARE_REVISION_CHARACTERISTIC, R.string.charac_software_revision_string);
		serviceNames.put(SYSTEM_ID_CHARACTERISTIC, R.string.charac_system_id);
		serviceNames.put(REGULATORY_CERTIFICATION_CHARACTERISTIC, R.string.charac_regulatory_certification_data_list);
		serviceNames.put(PNP_ID_CHARACTERISTIC, R.string.charac_pnp_id);
		// Descriptor Names
		serviceNames.put(CLIENT_CHARACTERISTIC_CONFIGURATION_DESCRIPTOR, R.string.descriptor_client_characteristic_configuration);
	}

	static {
		// Icons
		serviceIcons.put(GENERIC_ACCESS_SERVICE, R.drawable.ble_unknown);
		serviceIcons.put(GENERIC_ATTRIBUTE_SERVICE, R.drawable.ble_unknown);
		serviceIcons.put(BATTERY_SERVICE, R.drawable.ble_unknown);
		serviceIcons.put(CURRENT_TIME_SERVICE, R.drawable.ble_unknown);
		serviceIcons.put(IMMEDIATE_ALERT_SERVICE, R.drawable.ble_find_me);
		serviceIcons.put(LINK_LOSS_SERVICE, R.drawable.ble_proximity);
		serviceIcons.put(TX_POWER_SERVICE, R.drawable.ble_proximity);
		serviceIcons.put(HEART_RATE_SERVICE, R.drawable.ble_heart_rate);
		serviceIcons.put(DEVICE_INFORMATION_SERVICE, R.drawable.ble_unknown);
		serviceIcons.put(HEALTH_THERMOMETER_SERVICE,R.drawable.ble_health_thermometer);
		serviceIcons.put(GLUCOSE_SERVICE,R.drawable.ble_glucose);
		serviceIcons.put(BLOOD_PRESSURE_SERVICE, R.drawable.ble_blood_pressure);
		serviceIcons.put(HUMAN_INTERFACE_DEVICE_SERVICE, R.drawable.ble_unknown);
	}

	static {
		// Descriptions
		serviceDescriptions.put(GENERIC_ACCESS_SERVICE, R.string.service_generic_access_desc);
		serviceDescriptions.put(GENERIC_ATTRIBUTE_SERVICE, R.string.service_generic_attribute_desc);
		serviceDescriptions.put(BATTERY_SERVICE, R.string.service_battery_desc);
		serviceDescriptions.put(CURRENT_TIME_SERVICE, R.string.service_current_time_desc);
		serviceDescriptions.put(IMMEDIATE_ALERT_SERVICE, R.string.service_immediate_alert_desc);
		serviceDescriptions.put(LINK_LOSS_SERVICE, R.string.service_link_loss_desc);
		serviceDescriptions.put(TX_POWER_SERVICE, R.string.service_tx_power_desc);
		serviceDescriptions.put(HEART_RATE_SERVICE, R.string.service_heart_rate_desc);
		serviceDescriptions.put(DEVICE_INFORMATION_SERVICE, R.string.service_device_information_desc);
		serviceDescriptions.put(HEALTH_THERMOMETER_SERVICE,R.string.service_health_thermometer_desc);
		serviceDescriptions.put(GLUCOSE_SERVICE,R.string.service_glucose_desc);
		serviceDescriptions.put(BLOOD_PRESSURE_SERVICE, R.string.service_blood_pressure_desc);
		serviceDescriptions.put(HUMAN_INTERFACE_DEVICE_SERVICE, R.string.service_hid_desc);
	}

	static {
		// Types
		serviceTypes.put(GENERIC_ACCESS_SERVICE, 0);
		// Types, icons and descriptions cover the same thirteen services. SCAN_PARAMETERS_SERVICE
		// has only a name.
		serviceTypes.put(GENERIC_ATTRIBUTE_SERVICE, 0);
		serviceTypes.put(BATTERY_SERVICE, 0);
		serviceTypes.put(CURRENT_TIME_SERVICE, 5);
		serviceTypes.put(IMMEDIATE_ALERT_SERVICE, 1);
		serviceTypes.put(LINK_LOSS_SERVICE, 2);
		serviceTypes.put(TX_POWER_SERVICE, 2);
		serviceTypes.put(HEART_RATE_SERVICE, 3);
		serviceTypes.put(DEVICE_INFORMATION_SERVICE,0);
		serviceTypes.put(HEALTH_THERMOMETER_SERVICE,4);
		serviceTypes.put(GLUCOSE_SERVICE,6);
		serviceTypes.put(BLOOD_PRESSURE_SERVICE,5);
		serviceTypes.put(HUMAN_INTERFACE_DEVICE_SERVICE, 0);
	}

	/**
	 * Returns defaultValue when the key is absent, null, or mapped to -1. HashMap accepts a null
	 * key and returns null for it, which also yields the default.
	 */
	public static int getServiceNameRes(String key, int defaultValue) {
		Integer res = (Integer) serviceNames.get(key);
		// Comparing an Integer with the int -1 unboxes it, so this checks the value rather than
		// object identity. The null check must come first, because unboxing a null would throw.
		return res != null && res != -1 ? res : defaultValue;
	}

	/**
	 * Only services have icons, so a characteristic or descriptor key always yields defaultValue.
	 */
	public static int getServiceIconRes(String key, int defaultValue) {
		Integer res = (Integer) serviceIcons.get(key);
		return res != null && res != -1 ? res : defaultValue;
	}

	public static int getServiceDescriptionRes(String key, int defaultValue) {
		Integer res = (Integer) serviceDescriptions.get(key);
		return res != null && res != -1 ? res : defaultValue;
	}

	/**
	 * Returns a code from 0 to 6 for listed services. Since 0 is a real code here, a caller that
	 * needs to recognise an unlisted key must pass a default outside that range.
	 */
	public static int getServiceType(String key, int defaultValue) {
		Integer res = (Integer) serviceTypes.get(key);
		return res != null && res != -1 ? res : defaultValue;
	}
}
