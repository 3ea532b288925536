/*
 * Holds a DNS query response as lists of questions and answers plus an integer status, with nested
 * question and answer records that each carry a name and an integer type. getEQTypeData walks the
 * questions in order and, for each one, scans every answer, keeping the data string of each answer
 * whose type equals the question's type. The toString methods build text from StringScrambler
 * pieces interleaved with field values, using JsonHelper for the lists.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CfDNSEntity implements Serializable {
    /**
     * Answer records; null until setAnswer is called, and getEQTypeData treats null the same as an
     * empty list.
     */
    private List<CfDNSAnswer> Answer;

    private List<CfDNSQuestion> Question;

    /**
     * Stays 0 until setStatus is called; the class gives the number no meaning of its own.
     */
    private int Status;

    /**
     * Compares only the integer types and not the names, so an answer for another name with the
     * same type still matches; its data is added as it is, null included.
     */
    private static void addAnswerIfTypeMatches(CfDNSQuestion question, List<String> list, CfDNSAnswer answer) {
        if (question.getType() == answer.getType())
            list.add(answer.getData());
    }

    /**
     * Requires Answer to be non-null, which getEQTypeData checks before calling this. Answers are
     * scanned in list order, so results keep answer order within each question.
     */
    private void matchAnswers(List<String> list, CfDNSQuestion question) {
        this.Answer.forEach(answer -> addAnswerIfTypeMatches(question, list, answer));
    }

    public List<CfDNSAnswer> getAnswer() {
        return this.Answer;
    }

    // Collects the data of every answer whose type matches one of the questions' types.
    public String[] getEQTypeData() {
        // This early exit keeps matchAnswers from running on a null Answer list.
        if (this.Question == null || this.Question.isEmpty() || this.Answer == null || this.Answer.isEmpty())
            return null;
        ArrayList<String> arrayList = new ArrayList();
        // Each question rescans all answers, so two questions of the same type add each matching
        // answer twice: questions of types [1, 1] and answers of types [1, 5] with data [a, b]
        // give [a, a].
        this.Question.forEach(question -> matchAnswers(arrayList, question));
        // No matches gives null rather than an empty array, so callers get null both for missing
        // input and for no matches.
        return arrayList.isEmpty() ? null : arrayList.toArray(new String[0]);
    }

    public List<CfDNSQuestion> getQuestion() {
        return this.Question;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setAnswer(List<CfDNSAnswer> list) {
        this.Answer = list;
    }

    public void setQuestion(List<CfDNSQuestion> list) {
        this.Question = list;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    @Override
    public String toString() {
        // Status is appended as a number and both lists go through JsonHelper.toJsonArray; 512 is
        // only the starting capacity, and the builder grows past it.
        return (new StringBuilder(512)).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(this.Status).append(StringScrambler.scramble("").intern()).append(JsonHelper.toJsonArray(this.Answer)).append(StringScrambler.scramble("").intern()).append(JsonHelper.toJsonArray(this.Question)).append(StringScrambler.scramble("").intern()).toString();
    }

    /**
     * One answer record holding a name, an integer type, a long TTL and the data string that
     * getEQTypeData collects.
     */
    public static class CfDNSAnswer implements Serializable {
        private long TTL;

        private String data;

        private String name;

        private int type;

        /**
         * Sets all four fields; the parameter order (name, type, ttl, data) differs from the order
         * the fields are declared in.
         */
        public CfDNSAnswer(String name, int type, long ttl, String data) {
            this.name = name;
            this.type = type;
            this.TTL = ttl;
            this.data = data;
        }

        public String getData() {
            return this.data;
        }

        public String getName() {
            return this.name;
        }

        public long getTTL() {
            return this.TTL;
        }

        public int getType() {
            return this.type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTTL(long ttl) {
            this.TTL = ttl;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return (new StringBuilder(256)).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(this.name).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(this.type).append(StringScrambler.scramble("").intern()).append(this.TTL).append(StringScrambler.scramble("").intern()).append(this.data).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).toString();
        }
    }

    /**
     * One question record; only its type is used when answers are matched.
     */
    public static class CfDNSQuestion implements Serializable {
        private String name;

        private int type;

        public CfDNSQuestion(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return this.name;
        }

        public int getType() {
            return this.type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return (new StringBuilder(128)).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(this.name).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(this.type).append(StringScrambler.scramble("").intern()).toString();
        }
    }
}
