/*
 * Holds one record of an organisation's profile: contact people, fire-safety details, location,
 * photos and its place in a parent-child and province-city hierarchy. Every field is private with
 * a plain getter and setter pair and no checks, so any value, including null or negative, is
 * stored as given. No constructor is declared, so a fresh object has 0 in every int field and null
 * in every String field until setters run.
 */
package com.example.electricity.Model;

public class AgentData {
 
      /**
       * Integer key of this record; it stays 0 until setId is called, so 0 cannot be told apart
       * from unset.
       */
      private int id;//代理商 id
      private String name;//代理商名称
      private String uname;//代理商登录名
      private String phone;//代理商电话
      /**
       * Held as a String although it is described as an ID, unlike the int id fields such as
       * parentsid and agentid.
       */
      private String fromarea;//代理商区域ID
      private String address;//代理商地址
      private String corporate;//法人
      private String corporatephone;//法人电话
      private String safemanager;//安全管理负责人
      private String safemanagerphone;//安全管理负责人电话
      private String organizer;//消防组织机构名称
      private String jurisdiction;//消防机构辖区
      /**
       * An int flag; the setter does not limit it to 0 or 1.
       */
      private int iskeyuint;//是否是重点单位
      private String oracalcode;//ORACLE代码
      private String floorarea;//楼层面积
      /**
       * Unlike iskeyuint and isfault, this yes/no field is a String, so its values are text, not
       * numbers.
       */
      private String ispublicrisk;//是否有公共危险场所
      private String importarea;//重点部位
      /**
       * A new object holds 0 here, which by the listed codes reads as the top level, so an unset
       * level looks like top level.
       */
      private int level;//企业等级(0:顶级 1:市级、2:县区级、3:街道级)
      /**
       * Coordinates are Strings; nothing here parses or range-checks them, so any text can be
       * stored.
       */
      private String longitude;//经度
      private String latitude;//纬度
      /**
       * The listed codes are numeric but the field is a String, so the code 1 is held as the text
       * "1".
       */
      private String enterpricetype;//单位类型(0:行政区域 1:企业单位 2：企业部门)
      private int isfault;//是否故障
      /**
       * The three photo fields are independent Strings; nothing links or orders them.
       */
      private String onepicture; //照片1
      private String twopicture;//照片2
      private String threepicture;//照片3
      /**
       * Together with parentsname this points at the parent record; the two are set separately, so
       * they can disagree.
       */
      private int parentsid;//父级id
      private String parentsname;//父级名称
      /**
       * No meaning is documented for this field or the Strings after it up to enterpricebuilder;
       * they are stored and returned unchanged.
       */
      private String buildtype;
 
      private String supervisor;
      private String builduse;
      private String legalinstrument;
      /**
       * isfiresystem accepts any int; nothing limits it to a yes/no pair.
       */
      private int isfiresystem;//是否有消防系统
      /**
       * status and isdelete are Strings, not int flags like isfault.
       */
      private String status;
      private String isdelete;
      private String manager;
      private String enterpricebuilder;
      /**
       * Kept apart from id; the two are set by different setters and nothing keeps them equal.
       */
      private int agentid;//代理商ID
      /**
       * levelnum1 and levelnum2 are ints, unlike the String fromarea, and each defaults to 0.
       */
      private int levelnum1;//省
      private int levelnum2;//市
 
      /**
       * Accessors follow the fields one to one; each setter overwrites without validation and each
       * getter returns the stored value or reference as is.
       */
      public int getLevelnum1() {
          return levelnum1;
      }
 
      public void setLevelnum1(int levelnum1) {
          this.levelnum1 = levelnum1;
      }
 
      public int getLevelnum2() {
          return levelnum2;
      }
 
      public void setLevelnum2(int levelnum2) {
          this.levelnum2 = levelnum2;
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
 
      public void setUname(String uname) {
          this.uname = uname;
      }
 
      public String getUname() {
          return uname;
      }
 
      public void setPhone(String phone) {
          this.phone = phone;
      }
 
      public String getPhone() {
          return phone;
      }
 
      public void setFromarea(String fromarea) {
          this.fromarea = fromarea;
      }
 
      public String getFromarea() {
          return fromarea;
      }
 
      public void setAddress(String address) {
          this.address = address;
      }
 
      public String getAddress() {
          return address;
      }
 
      public void setCorporate(String corporate) {
          this.corporate = corporate;
      }
 
      public String getCorporate() {
          return corporate;
      }
 
      public void setCorporatephone(String corporatephone) {
          this.corporatephone = corporatephone;
      }
 
      public String getCorporatephone() {
          return corporatephone;
      }
 
      public void setSafemanager(String safemanager) {
          this.safemanager = safemanager;
      }
 
      public String getSafemanager() {
          return safemanager;
      }
 
      public void setSafemanagerphone(String safemanagerphone) {
          this.safemanagerphone = safemanagerphone;
      }
 
      public String getSafemanagerphone() {
          return safemanagerphone;
      }
 
      public void setOrganizer(String organizer) {
          this.organizer = organizer;
      }
 
      public String getOrganizer() {
          return organizer;
      }
 
      public void setJurisdiction(String jurisdiction) {
          this.jurisdiction = jurisdiction;
      }
 
      public String getJurisdiction() {
          return jurisdiction;
      }
 
      public void setIskeyuint(int iskeyuint) {
          this.iskeyuint = iskeyuint;
      }
 
      public int getIskeyuint() {
          return iskeyuint;
      }
 
      public void setOracalcode(String oracalcode) {
          this.oracalcode = oracalcode;
      }
 
      public String getOracalcode() {
          return oracalcode;
      }
 
      public void setFloorarea(String floorarea) {
          this.floorarea = floorarea;
      }
 
      public String getFloorarea() {
          return floorarea;
      }
 
      public void setIspublicrisk(String ispublicrisk) {
          this.ispublicrisk = ispublicrisk;
      }
 
      public String getIspublicrisk() {
          return ispublicrisk;
      }
 
      public void setImportarea(String importarea) {
          this.importarea = importarea;
      }
 
      public String getImportarea() {
          return importarea;
      }
 
      /**
       * Accepts any int, so values outside the listed 0 to 3 codes are stored as given.
       */
      public void setLevel(int level) {
          this.level = level;
      }
 
      public int getLevel() {
          return level;
      }
 
      public void setLongitude(String longitude) {
          this.longitude = longitude;
      }
 
      public String getLongitude() {
          return longitude;
      }
 
      public void setLatitude(String latitude) {
          this.latitude = latitude;
      }
 
      public String getLatitude() {
          return latitude;
      }
 
      public void setEnterpricetype(String enterpricetype) {
          this.enterpricetype = enterpricetype;
      }
 
      public String getEnterpricetype() {
          return enterpricetype;
      }
 
      public void setIsfault(int isfault) {
          this.isfault = isfault;
      }
 
      public int getIsfault() {
          return isfault;
      }
 
      public void setOnepicture(String onepicture) {
          this.onepicture = onepicture;
      }
 
      public String getOnepicture() {
          return onepicture;
      }
 
      public void setTwopicture(String twopicture) {
          this.twopicture = twopicture;
      }
 
      public String getTwopicture() {
          return twopicture;
      }
 
      public void setThreepicture(String threepicture) {
          this.threepicture = threepicture;
      }
 
      public String getThreepicture() {
          return threepicture;
      }
 
      /**
       * Setting parentsid does not update parentsname; both setters must be called to keep them
       * matching.
       */
      public void setParentsid(int parentsid) {
          this.parentsid = parentsid;
      }
 
      public int getParentsid() {
          return parentsid;
      }
 
      public void setParentsname(String parentsname) {
          this.parentsname = parentsname;
      }
 
      public String getParentsname() {
          return parentsname;
      }
 
      public void setBuildtype(String buildtype) {
          this.buildtype = buildtype;
      }
 
      public String getBuildtype() {
          return buildtype;
      }
 
      public void setSupervisor(String supervisor) {
          this.supervisor = supervisor;
      }
 
      public String getSupervisor() {
          return supervisor;
      }
 
      public void setBuilduse(String builduse) {
          this.builduse = builduse;
      }
 
      public String getBuilduse() {
          return builduse;
      }
 
      public void setLegalinstrument(String legalinstrument) {
          this.legalinstrument = legalinstrument;
      }
 
      public String getLegalinstrument() {
          return legalinstrument;
      }
 
      public void setIsfiresystem(int isfiresystem) {
          this.isfiresystem = isfiresystem;
      }
 
      public int getIsfiresystem() {
          return isfiresystem;
      }
 
      public void setStatus(String status) {
          this.status = status;
      }
 
      public String getStatus() {
          return status;
      }
 
      public void setIsdelete(String isdelete) {
          this.isdelete = isdelete;
      }
 
      public String getIsdelete() {
          return isdelete;
      }
 
      public void setManager(String manager) {
          this.manager = manager;
      }
 
      public String getManager() {
          return manager;
      }
 
      public void setEnterpricebuilder(String enterpricebuilder) {
          this.enterpricebuilder = enterpricebuilder;
      }
 
      public String getEnterpricebuilder() {
          return enterpricebuilder;
      }
 
      /**
       * Only writes agentid; id is left untouched.
       */
      public void setAgentid(int agentid) {
          this.agentid = agentid;
      }
 
      public int getAgentid() {
          return agentid;
      }
}
