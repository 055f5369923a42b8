/*
 * Gson model for the roles reply: d carries a USRoles list with a NoUserRoles count, and each
 * USRole holds ID, name, title and zone strings plus a numeric URoleId.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;

import java.util.List;

public class RolesReply {
    public RolesReply.RolesD d;

    public static RolesReply fromJson(String jsonReply) {
        Gson gson = new Gson();
        return gson.fromJson(jsonReply, RolesReply.class);
    }

    public class RolesD extends D {
        /**
         * Gson leaves this null when the JSON omits the key.
         */
        public List<RolesReply.USRole> USRoles;
        public int NoUserRoles;
    }

    public class USRole {
        public String DepInsId;
        public String DepInsName;
        public String RoleId;
        public String SchoolId;
        public String Title;
        public long URoleId;
        public String ZoneId;
        public String ZoneName;
        public String __type;
    }
}
