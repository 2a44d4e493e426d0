// Stand-in for UserVoice's Config: the support site and the feedback topic.
package com.uservoice.uservoicesdk;

/**
 * Given to UserVoice.init.
 */
public class Config {
    public final String site;
    public int topicID;

    public Config(String site) {
        this.site = site;
    }

    public void setTopicID(int topicID) {
        this.topicID = topicID;
    }

    @Override
    public String toString() {
        return "site " + site + ", topic " + topicID;
    }
}
