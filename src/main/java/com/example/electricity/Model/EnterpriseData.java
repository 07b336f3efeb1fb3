package com.example.electricity.Model;

/**
 * Holds one device's listing details: type, code, id, name, status, map coordinates and a reading
 * count. Each field has a plain setter and getter without checks, and a new object starts with 0
 * ints and null Strings.
 */
public class EnterpriseData {

        private String electriceqtype;
        private String electriceqcode;
        /**
         * The key field is named id here but electriceqid in DeviceBeanData and TatoData.
         */
        private int id;
        private String name;
        private int status;
        /**
         * Both coordinates are Strings stored as given; nothing parses or range-checks them.
         */
        private String eqlongtitude;
        private String eqlatitude;
        /**
         * electricinfonum is a String here, whereas Applist holds the field of the same name as an
         * int.
         */
        private String electricinfonum;

        public void setElectriceqtype(String electriceqtype) {
            this.electriceqtype = electriceqtype;
        }

        public String getElectriceqtype() {
            return electriceqtype;
        }

        public void setElectriceqcode(String electriceqcode) {
            this.electriceqcode = electriceqcode;
        }

        public String getElectriceqcode() {
            return electriceqcode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setEqlongtitude(String eqlongtitude) {
            this.eqlongtitude = eqlongtitude;
        }

        public String getEqlongtitude() {
            return eqlongtitude;
        }

        public void setEqlatitude(String eqlatitude) {
            this.eqlatitude = eqlatitude;
        }

        public String getEqlatitude() {
            return eqlatitude;
        }

        public void setElectricinfonum(String electricinfonum) {
            this.electricinfonum = electricinfonum;
        }

        public String getElectricinfonum() {
            return electricinfonum;
        }
    }
