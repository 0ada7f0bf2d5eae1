/*
 * Models shipment tracking as one or more tracks, each with a company code and name, an express
 * number, a message and a list of traces that give station and time strings. Lists are returned as
 * stored and are null when absent.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class TrackBean extends BaseBean {
    private List<TracksBean> tracks;

    public List<TracksBean> getTracks() {
        return tracks;
    }

    public void setTracks(List<TracksBean> tracks) {
        this.tracks = tracks;
    }

    public static class TracksBean {
        private String company_code;
        private String company_name;
        private String express_no;
        private String message;
        /**
         * Traces keep the order they were filled in; the class does not sort them, and time is
         * only a string.
         */
        private List<TracesBean> traces;

        public String getCompany_code() {
            return company_code;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getExpress_no() {
            return express_no;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<TracesBean> getTraces() {
            return traces;
        }

        public static class TracesBean {
            private String station;
            private String time;

            public String getStation() {
                return station;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
