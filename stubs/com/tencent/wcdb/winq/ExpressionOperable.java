// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The operators of columns and expressions. */
public abstract class ExpressionOperable {

    /** the SQL text of this operand */
    public abstract String getDescription();

    /** the values of its ? placeholders */
    public List<Object> getArgs() {
        return Collections.emptyList();
    }

    private Expression binary(String operator, Object value) {
        List<Object> args = new ArrayList<>(getArgs());
        args.add(value);
        return new Expression("(" + getDescription() + " " + operator + " ?)", args);
    }

    private Expression combine(String operator, ExpressionOperable other) {
        return new Expression("(" + getDescription() + " " + operator + " " + other.getDescription() + ")",
                Expression.join(getArgs(), other.getArgs()));
    }

    public Expression eq(long value) {
        return binary("=", value);
    }

    public Expression eq(String value) {
        return value == null ? isNull() : binary("=", value);
    }

    public Expression notEq(long value) {
        return binary("!=", value);
    }

    public Expression notEq(String value) {
        return value == null ? notNull() : binary("!=", value);
    }

    public Expression in(Collection<?> values) {
        List<Object> args = new ArrayList<>(getArgs());
        StringBuilder sql = new StringBuilder("(").append(getDescription()).append(" IN (");
        int i = 0;
        for (Object value : values) {
            sql.append(i++ == 0 ? "?" : ", ?");
            args.add(value instanceof Number || value == null ? value : String.valueOf(value));
        }
        sql.append("))");
        return new Expression(sql.toString(), args);
    }

    public Expression like(String pattern) {
        return binary("LIKE", pattern);
    }

    public Expression isNull() {
        return new Expression("(" + getDescription() + " IS NULL)", new ArrayList<>(getArgs()));
    }

    public Expression notNull() {
        return new Expression("(" + getDescription() + " IS NOT NULL)", new ArrayList<>(getArgs()));
    }

    public Expression and(ExpressionOperable other) {
        return combine("AND", other);
    }

    public Expression or(ExpressionOperable other) {
        return combine("OR", other);
    }
}
