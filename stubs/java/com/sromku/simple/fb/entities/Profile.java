// Stand-in for Simple Facebook (com.sromku.simple.fb), not served by any registry:
// a user's profile and the set of fields to request. No profile is ever delivered here.
package com.sromku.simple.fb.entities;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Profile {

    private String id;
    private String name;
    private String email;
    private String gender;

    private Profile() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public static final class Properties {

        private final Set<String> fields;

        private Properties(Set<String> fields) {
            this.fields = fields;
        }

        public static final class Builder {

            private final Set<String> fields = new LinkedHashSet<>();

            public Builder add(String property) {
                fields.add(property);
                return this;
            }

            public Properties build() {
                return new Properties(new LinkedHashSet<>(fields));
            }
        }
    }
}
