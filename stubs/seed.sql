-- PostgreSQL seed for local runs: the role the tool logs in with, the site database of farm QA1
-- (sa_nga_qa1) and the databases of shared spaces 1001 (ISOLATED) and 1002 (SHARED), with the tables
-- and rows that the SQL of UserPermissionsService and ManageSaasUsersService reads and writes.
-- Ids and e-mails match the initial state of stubs/standin.py. Run as superuser with
-- psql -v ON_ERROR_STOP=1 -f seed.sql; it drops and recreates the databases, so it also resets them.

DO $$ BEGIN
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'octane_app') THEN CREATE ROLE octane_app; END IF;
END $$;
ALTER ROLE octane_app LOGIN PASSWORD '<db-password>';

DROP DATABASE IF EXISTS sa_nga_qa1 WITH (FORCE);
DROP DATABASE IF EXISTS ss_1001 WITH (FORCE);
DROP DATABASE IF EXISTS ss_1002 WITH (FORCE);
CREATE DATABASE sa_nga_qa1 OWNER octane_app;
CREATE DATABASE ss_1001 OWNER octane_app;

-- site database
\connect sa_nga_qa1
SET ROLE octane_app;
CREATE TABLE shared_space (sp_id bigint PRIMARY KEY, sp_schema_name varchar(128) NOT NULL, sp_mode varchar(32) NOT NULL);
CREATE TABLE users (sus_id bigint PRIMARY KEY, sus_email varchar(255) NOT NULL UNIQUE, sus_uid varchar(255));
CREATE TABLE role (rol_id bigint PRIMARY KEY, rol_logical_name varchar(255) NOT NULL UNIQUE);
CREATE TABLE relation (rl_id bigint PRIMARY KEY, rl_creation_time timestamp, rl_last_modified timestamp,
  rl_relation_name bigint, rl_side1_id bigint, rl_side1_type bigint, rl_side2_id bigint, rl_side2_type bigint,
  rl_version_stamp int, rl_workspace_id bigint);
CREATE TABLE sequences (sq_name varchar(64) PRIMARY KEY, sq_value bigint NOT NULL);
-- 1003 is the CORRUPTED space of the stand-in: its database does not exist.
INSERT INTO shared_space VALUES (1001, 'ss_1001', 'ISOLATED'), (1002, 'ss_1002', 'SHARED'), (1003, 'ss_1003', 'ISOLATED');
INSERT INTO users VALUES (1001, 'qa.admin@corp.example', NULL), (1002, 'rnd_admin@corp.example', NULL),
  (1003, 'alice@vendor.example', NULL), (1004, 'bob@vendor.example', NULL), (1005, 'carol@vendor.example', NULL),
  (1006, 'dave@vendor.example', NULL), (1007, 'farm.tester@example.com', NULL);
INSERT INTO role VALUES (1230001, 'role.site.admin'), (1230002, 'role.site.viewer');
INSERT INTO sequences VALUES ('relation', 5000);

-- database of shared space 1001; it is also the template of 1002
\connect ss_1001
SET ROLE octane_app;
CREATE TABLE users (us_id bigint PRIMARY KEY, us_email varchar(255) NOT NULL UNIQUE, us_uid varchar(255));
CREATE TABLE workspace_users (wus_id bigint, wus_workspace_id bigint, wus_email varchar(255), wus_first_name varchar(255),
  wus_full_name varchar(255), wus_last_name varchar(255), wus_name varchar(255), wus_uid varchar(255), wus_is_api_key char(1),
  wus_language varchar(32), wus_activity_level int, wus_version_stamp int, wus_creation_time timestamp,
  wus_last_modified timestamp, PRIMARY KEY (wus_id, wus_workspace_id));
CREATE TABLE role (rol_id bigint PRIMARY KEY, rol_logical_name varchar(255) NOT NULL UNIQUE);
CREATE TABLE workspace_role (wsro_id bigint PRIMARY KEY);
CREATE TABLE relation (rl_id bigint PRIMARY KEY, rl_creation_time timestamp, rl_last_modified timestamp,
  rl_relation_name bigint, rl_side1_id bigint, rl_side1_type bigint, rl_side2_id bigint, rl_side2_type bigint,
  rl_version_stamp int, rl_workspace_id bigint);
CREATE TABLE sequences (sq_name varchar(64) PRIMARY KEY, sq_value bigint NOT NULL);
-- us_uid of qa.admin must not be null: addUserPermissions copies it into workspace_users.
INSERT INTO users VALUES (2001, 'qa.admin@corp.example', 'uid-qa-admin'), (2002, 'rnd_admin@corp.example', NULL),
  (2003, 'alice@vendor.example', NULL), (2004, 'bob@vendor.example', NULL), (2005, 'carol@vendor.example', NULL);
INSERT INTO workspace_users (wus_id, wus_workspace_id, wus_email, wus_first_name, wus_full_name, wus_last_name, wus_name,
  wus_uid, wus_is_api_key, wus_language, wus_activity_level, wus_version_stamp, wus_creation_time, wus_last_modified)
VALUES (2002, 1002, 'rnd_admin@corp.example', 'rnd_admin', 'rnd_admin', 'corp.example', 'rnd_admin@corp.example', NULL, 'N', 'lang.en', 0, 1, now(), now()),
       (2003, 1002, 'alice@vendor.example', 'alice', 'alice', 'vendor.example', 'alice@vendor.example', NULL, 'N', 'lang.en', 0, 1, now(), now()),
       (2004, 1002, 'bob@vendor.example', 'bob', 'bob', 'vendor.example', 'bob@vendor.example', NULL, 'N', 'lang.en', 0, 1, now(), now());
INSERT INTO role VALUES (1021001, 'role.workspace.admin'), (1021002, 'role.shared.space.admin');
INSERT INTO workspace_role VALUES (1155001), (1155002), (1155003);
-- 1293 workspace_role -> role, 1292 workspace_role -> workspace: one workspace-admin role per workspace
-- (1155001 for 1002, 1155003 for the master workspace 500 of SHARED spaces), and exactly one 1293 row
-- pointing at the shared-space-admin role.
INSERT INTO relation (rl_id, rl_relation_name, rl_side1_id, rl_side1_type, rl_side2_id, rl_side2_type, rl_version_stamp, rl_workspace_id) VALUES
  (1, 1293, 1155001, 1155, 1021001, 1021, 1, 1002), (2, 1292, 1155001, 1155, 1002, 1059, 1, 1002),
  (3, 1293, 1155002, 1155, 1021002, 1021, 1, -1),
  (4, 1293, 1155003, 1155, 1021001, 1021, 1, 500), (5, 1292, 1155003, 1155, 500, 1059, 1, 500);
INSERT INTO sequences VALUES ('relation', 5000);

-- database of shared space 1002 (SHARED): a copy of 1001 with its own users
\connect postgres
CREATE DATABASE ss_1002 OWNER octane_app TEMPLATE ss_1001;
\connect ss_1002
SET ROLE octane_app;
DELETE FROM workspace_users;
DELETE FROM users WHERE us_email NOT IN ('qa.admin@corp.example', 'rnd_admin@corp.example');
INSERT INTO users VALUES (2006, 'dave@vendor.example', NULL);
