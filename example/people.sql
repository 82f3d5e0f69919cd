-- The example's script: a table with two people in it.
CREATE TABLE person (name TEXT, age INTEGER);
INSERT INTO person VALUES ('Ann', 30);
INSERT INTO person VALUES ('Bob', 40);
