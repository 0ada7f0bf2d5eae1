/*
 * Adds one list of subject strings to BaseBean, null until filled.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class QuoteBean extends BaseBean {
    private List<String> subjects;

    public List<String> getSubjects() {
        return subjects;
    }
}
