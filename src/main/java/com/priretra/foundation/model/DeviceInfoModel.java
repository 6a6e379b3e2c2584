/*
 * Describes one device as a nested object tree that is serialized into a request body. The
 * top-level fields identify the app and the device. device_info holds hardware, network, software
 * and security beans, and location sits beside it. Callers fill each bean through its setters,
 * attach the four beans to a DeviceInfoBean, then attach that and a LocationBean to the outer
 * model. An object field that is never set stays null, and a boolean that is never set stays
 * false.
 */
package com.priretra.foundation.model;

import com.priretra.fimo.model.LocationBean;

/**
 * Device information payload posted after the SDK validation (serialized with Gson, so the field
 * names are the JSON keys). The network and software beans are reused by the error models.
 */
public class DeviceInfoModel {

    /**
     * No getters are declared on the outer model, so these values are read out only by the
     * field-based serializer.
     */
    private String app_key;
    private String device_unique_key;
    private String device_type;
    private String device_info_key;
    /**
     * Becomes the nested device_info object, and stays null until setDevice_info is called.
     */
    private DeviceInfoBean device_info;
    private LocationBean location;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setDevice_unique_key(String device_unique_key) {
        this.device_unique_key = device_unique_key;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_info_key(String device_info_key) {
        this.device_info_key = device_info_key;
    }

    public void setDevice_info(DeviceInfoBean device_info) {
        this.device_info = device_info;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    /**
     * Groups the four sub-objects under device_info. Each one is serialized under its field name,
     * not under the name of its setter.
     */
    public static class DeviceInfoBean {

        private HardwareInfoBean hardware_info;
        private NetworkInfoBean network_info;
        private SoftwareInfoBean software_info;
        private SecurityInfoBean security_info;

        public void setHardware_info(HardwareInfoBean hardware_info) {
            this.hardware_info = hardware_info;
        }

        public void setNetwork_info(NetworkInfoBean network_info) {
            this.network_info = network_info;
        }

        public void setSoftware_info(SoftwareInfoBean software_info) {
            this.software_info = software_info;
        }

        /**
         * The setter is named after the type rather than the field, but the key written is still
         * the field name, security_info.
         */
        public void setSecurityInfoBean(SecurityInfoBean security_info) {
            this.security_info = security_info;
        }

        /**
         * The flags here are primitives, so they are written as false when never set rather than
         * being left out.
         */
        public static class HardwareInfoBean {

            private String board;
            private String device_agent;
            private String ad_id;
            private String hardware;
            private String brand;
            private boolean is_emulator;
            private boolean is_rooted;
            private String manufacturer;
            private String model;
            private String product;
            private String serial;
            private String unique_device_id;

            public void setBoard(String board) {
                this.board = board;
            }

            public void setDevice_agent(String device_agent) {
                this.device_agent = device_agent;
            }

            public void setAd_id(String ad_id) {
                this.ad_id = ad_id;
            }

            public void setHardware(String hardware) {
                this.hardware = hardware;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public void setIs_emulator(boolean is_emulator) {
                this.is_emulator = is_emulator;
            }

            public void setIs_rooted(boolean is_rooted) {
                this.is_rooted = is_rooted;
            }

            public void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setProduct(String product) {
                this.product = product;
            }

            public void setSerial(String serial) {
                this.serial = serial;
            }

            public void setUnique_device_id(String unique_device_id) {
                this.unique_device_id = unique_device_id;
            }
        }

        /**
         * This bean has getters as well as setters, so other code can read the values back. The
         * key is spelled exactly as the field, network_strenth, so renaming the field changes the
         * wire format.
         */
        public static class NetworkInfoBean {

            private String network_strenth;
            private String network_type;
            private String network_strength_category;

            public String getNetwork_strenth() {
                return network_strenth;
            }

            public void setNetwork_strenth(String network_strenth) {
                this.network_strenth = network_strenth;
            }

            public String getNetwork_type() {
                return network_type;
            }

            public void setNetwork_type(String network_type) {
                this.network_type = network_type;
            }

            public String getNetwork_strength_category() {
                return network_strength_category;
            }

            public void setNetwork_strength_category(String network_strength_category) {
                this.network_strength_category = network_strength_category;
            }
        }

        /**
         * All three version values are strings, so a numeric version code is sent as a JSON
         * string, not a number.
         */
        public static class SoftwareInfoBean {

            private String os_version;
            private String os_version_name;
            private String os_version_code;

            public String getOs_version() {
                return os_version;
            }

            public void setOs_version(String os_version) {
                this.os_version = os_version;
            }

            public String getOs_version_name() {
                return os_version_name;
            }

            public void setOs_version_name(String os_version_name) {
                this.os_version_name = os_version_name;
            }

            public String getOs_version_code() {
                return os_version_code;
            }

            public void setOs_version_code(String os_version_code) {
                this.os_version_code = os_version_code;
            }
        }
    }

    /**
     * Nested in the outer model rather than in DeviceInfoBean. DeviceInfoBean can still name it by
     * its simple name because both are members of DeviceInfoModel.
     */
    public static class SecurityInfoBean {

        private String add_id;
        private String bundled_id;
        private String imei;
        private String ip_address;
        private boolean is_encryption_decryption_type;
        private boolean is_proxy;
        /**
         * Separate from HardwareInfoBean.is_rooted: setting one does not set the other, so both
         * must be filled if both keys should carry the result.
         */
        private boolean is_rooted;
        private boolean is_simulator;
        private boolean is_vpn;
        private String user_agent;
        private String web_server_address;

        public void setAdd_id(String add_id) {
            this.add_id = add_id;
        }

        public void setBundled_id(String bundled_id) {
            this.bundled_id = bundled_id;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setIp_address(String ip_address) {
            this.ip_address = ip_address;
        }

        public void setIs_encryption_decryption_type(boolean is_encryption_decryption_type) {
            this.is_encryption_decryption_type = is_encryption_decryption_type;
        }

        public void setIs_proxy(boolean is_proxy) {
            this.is_proxy = is_proxy;
        }

        public void setIs_rooted(boolean is_rooted) {
            this.is_rooted = is_rooted;
        }

        public void setIs_simulator(boolean is_simulator) {
            this.is_simulator = is_simulator;
        }

        public void setIs_vpn(boolean is_vpn) {
            this.is_vpn = is_vpn;
        }

        public void setUser_agent(String user_agent) {
            this.user_agent = user_agent;
        }

        public void setWeb_server_address(String web_server_address) {
            this.web_server_address = web_server_address;
        }
    }
}
